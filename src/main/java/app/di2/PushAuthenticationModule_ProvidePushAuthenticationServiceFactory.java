/*
 * Wraps PushApi into PushAuthenticationService through ServiceModule, finishing the chain
 * OkHttpClient, Retrofit, PushApi, service; the result is one of AccountRepository's inputs. A
 * null from the module throws NullPointerException.
 */
package app.di2;

import app.network.push.PushApi;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService;
import dagger.internal.Preconditions;

/**
 * Provides PushAuthenticationService from ServiceModule.providePushAuthenticationService().
 */
public final class PushAuthenticationModule_ProvidePushAuthenticationServiceFactory {
  private PushAuthenticationModule_ProvidePushAuthenticationServiceFactory() {}

  public static PushAuthenticationService providePushAuthenticationService(ServiceModule serviceModule, PushApi pushApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushAuthenticationService(pushApi));
  }
}
