/*
 * Gets the OkHttpClient from ServiceModule; it is the root of the network chain, since
 * RetrofitModule's factory takes it to build Retrofit.
 */
package app.di2;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Provides OkHttpClient from ServiceModule.provideOkHttpClient().
 */
public final class OkHttpClientModule_ProvideOkHttpClientFactory {
  private OkHttpClientModule_ProvideOkHttpClientFactory() {}

  public static OkHttpClient provideOkHttpClient(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideOkHttpClient());
  }
}
