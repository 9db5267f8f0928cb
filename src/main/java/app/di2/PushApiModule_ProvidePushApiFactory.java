/*
 * Builds PushApi from Retrofit via ServiceModule.providePushAuthenticationApi;
 * PushAuthenticationModule's factory turns this into PushAuthenticationService. A null result
 * throws NullPointerException.
 */
package app.di2;

import app.network.push.PushApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides PushApi from ServiceModule.providePushAuthenticationApi().
 */
public final class PushApiModule_ProvidePushApiFactory {
  private PushApiModule_ProvidePushApiFactory() {}

  public static PushApi providePushApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushAuthenticationApi(retrofit));
  }
}
