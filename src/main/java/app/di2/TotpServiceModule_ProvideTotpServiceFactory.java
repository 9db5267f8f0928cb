/*
 * Builds TotpService through ServiceModule on top of the given TotpApi, so TotpApi has to be
 * provided first; a null result throws a NullPointerException.
 */
package app.di2;

import app.totp.TotpApi;
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService;
import dagger.internal.Preconditions;

/**
 * Provides TotpService from ServiceModule.provideTotpService().
 */
public final class TotpServiceModule_ProvideTotpServiceFactory {
  private TotpServiceModule_ProvideTotpServiceFactory() {}

  public static TotpService provideTotpService(ServiceModule serviceModule, TotpApi totpApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideTotpService(totpApi));
  }
}
