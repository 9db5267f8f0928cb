/*
 * Passes the TotpStatePrefs built by AppModule to the dependency graph, and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.prefs.TotpStatePrefs;
import dagger.internal.Preconditions;

/**
 * Provides TotpStatePrefs from AppModule.provideTotpStatePrefs().
 */
public final class TotpStatePrefsModule_ProvideTotpStatePrefsFactory {
  private TotpStatePrefsModule_ProvideTotpStatePrefsFactory() {}

  public static TotpStatePrefs provideTotpStatePrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideTotpStatePrefs());
  }
}
