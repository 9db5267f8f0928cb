/*
 * Builds EnrollmentApi from Retrofit via ServiceModule.providePushEnrollmentApi;
 * PushEnrollmentModule's factory needs this result to make PushEnrollmentService. A null result
 * throws NullPointerException.
 */
package app.di2;

import app.network.push.EnrollmentApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides EnrollmentApi from ServiceModule.providePushEnrollmentApi().
 */
public final class EnrollmentApiModule_ProvideEnrollmentApiFactory {
  private EnrollmentApiModule_ProvideEnrollmentApiFactory() {}

  public static EnrollmentApi provideEnrollmentApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushEnrollmentApi(retrofit));
  }
}
