/*
 * Returns AppModule's DiagnosticsPrefs with no other inputs; the same type is passed to
 * PrivacyRepository's factory and written into JcApp by its members injector.
 */
package app.di2;

import app.prefs.DiagnosticsPrefs;
import dagger.internal.Preconditions;

/**
 * Provides DiagnosticsPrefs from AppModule.provideDiagnosticsPrefs().
 */
public final class DiagnosticsPrefsModule_ProvideDiagnosticsPrefsFactory {
  private DiagnosticsPrefsModule_ProvideDiagnosticsPrefsFactory() {}

  public static DiagnosticsPrefs provideDiagnosticsPrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideDiagnosticsPrefs());
  }
}
