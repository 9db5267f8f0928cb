/*
 * Builds Retrofit from the OkHttpClient through ServiceModule; every API factory here (config,
 * delete, device info, enrollment, push, push verification) takes this result.
 */
package app.di2;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides Retrofit from ServiceModule.provideRetrofit().
 */
public final class RetrofitModule_ProvideRetrofitFactory {
  private RetrofitModule_ProvideRetrofitFactory() {}

  public static Retrofit provideRetrofit(ServiceModule serviceModule, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideRetrofit(okHttpClient));
  }
}
