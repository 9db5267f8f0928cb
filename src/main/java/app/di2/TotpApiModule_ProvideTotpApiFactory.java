/*
 * Builds TotpApi through ServiceModule from the given Retrofit instance, and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.totp.TotpApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides TotpApi from ServiceModule.provideTotpApi().
 */
public final class TotpApiModule_ProvideTotpApiFactory {
  private TotpApiModule_ProvideTotpApiFactory() {}

  public static TotpApi provideTotpApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideTotpApi(retrofit));
  }
}
