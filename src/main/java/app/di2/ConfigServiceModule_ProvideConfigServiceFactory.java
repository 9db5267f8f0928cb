/*
 * Wraps a ConfigApi into ConfigService via ServiceModule, so the chain runs OkHttpClient, then
 * Retrofit, then ConfigApi, then this; the service is one of AccountRepository's inputs. Null
 * throws.
 */
package app.di2;

import app.api.config.ConfigApi;
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService;
import dagger.internal.Preconditions;

/**
 * Provides ConfigService from ServiceModule.provideConfigService().
 */
public final class ConfigServiceModule_ProvideConfigServiceFactory {
  private ConfigServiceModule_ProvideConfigServiceFactory() {}

  public static ConfigService provideConfigService(ServiceModule serviceModule, ConfigApi configApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideConfigService(configApi));
  }
}
