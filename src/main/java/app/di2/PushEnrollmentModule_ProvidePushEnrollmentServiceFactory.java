/*
 * Wraps EnrollmentApi into PushEnrollmentService via ServiceModule. EnrollmentApi comes from
 * EnrollmentApiModule's factory over Retrofit, so the network chain must be built first.
 * AccountRepository takes the result; null throws.
 */
package app.di2;

import app.network.push.EnrollmentApi;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService;
import dagger.internal.Preconditions;

/**
 * Provides PushEnrollmentService from ServiceModule.providePushEnrollmentService().
 */
public final class PushEnrollmentModule_ProvidePushEnrollmentServiceFactory {
  private PushEnrollmentModule_ProvidePushEnrollmentServiceFactory() {}

  public static PushEnrollmentService providePushEnrollmentService(ServiceModule serviceModule, EnrollmentApi enrollmentApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushEnrollmentService(enrollmentApi));
  }
}
