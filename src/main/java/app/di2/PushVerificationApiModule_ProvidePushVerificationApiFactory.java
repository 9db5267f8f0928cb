/*
 * Builds PushVerificationApi from the given Retrofit through ServiceModule; among these factories
 * its only consumer is PushVerificationModule's, which wraps it into PushVerificationService. Null
 * throws NullPointerException.
 */
package app.di2;

import app.api.push.PushVerificationApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides PushVerificationApi from ServiceModule.providePushVerificationApi().
 */
public final class PushVerificationApiModule_ProvidePushVerificationApiFactory {
  private PushVerificationApiModule_ProvidePushVerificationApiFactory() {}

  public static PushVerificationApi providePushVerificationApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushVerificationApi(retrofit));
  }
}
