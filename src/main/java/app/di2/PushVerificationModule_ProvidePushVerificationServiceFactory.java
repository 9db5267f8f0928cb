/*
 * Wraps PushVerificationApi into PushVerificationService through ServiceModule, so its chain is
 * OkHttpClient, Retrofit, PushVerificationApi, then this; the service is the thirteenth argument
 * to AccountRepository's factory. A null result throws NullPointerException.
 */
package app.di2;

import app.api.push.PushVerificationApi;
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService;
import dagger.internal.Preconditions;

/**
 * Provides PushVerificationService from ServiceModule.providePushVerificationService().
 */
public final class PushVerificationModule_ProvidePushVerificationServiceFactory {
  private PushVerificationModule_ProvidePushVerificationServiceFactory() {}

  public static PushVerificationService providePushVerificationService(ServiceModule serviceModule, PushVerificationApi pushVerificationApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.providePushVerificationService(pushVerificationApi));
  }
}
