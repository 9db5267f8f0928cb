/*
 * Passes the TotpCodeRefresher built by ProviderModule to the dependency graph;
 * checkNotNullFromProvides throws a NullPointerException if the module returns null.
 */
package app.di2;

import app.support.TotpCodeRefresher;
import dagger.internal.Preconditions;

/**
 * Provides TotpCodeRefresher from ProviderModule.provideTotpCodeRefresher().
 */
public final class TotpCodeRefresherModule_ProvideTotpCodeRefresherFactory {
  private TotpCodeRefresherModule_ProvideTotpCodeRefresherFactory() {}

  public static TotpCodeRefresher provideTotpCodeRefresher(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideTotpCodeRefresher());
  }
}
