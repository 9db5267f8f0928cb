/*
 * Builds ConfigApi from the given Retrofit through ServiceModule; the result is the input of
 * ConfigServiceModule's factory. A null result throws.
 */
package app.di2;

import app.api.config.ConfigApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides ConfigApi from ServiceModule.provideConfigApi().
 */
public final class ConfigApiModule_ProvideConfigApiFactory {
  private ConfigApiModule_ProvideConfigApiFactory() {}

  public static ConfigApi provideConfigApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideConfigApi(retrofit));
  }
}
