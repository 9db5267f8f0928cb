/*
 * Returns AppModule's BiometricEducationPrefs, which needs no other dependency; the private
 * constructor blocks instances, and the non-null check throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import app.prefs.BiometricEducationPrefs;
import dagger.internal.Preconditions;

/**
 * Provides BiometricEducationPrefs from AppModule.provideBiometricEducationPrefs().
 */
public final class BiometricEducationModule_ProvideBiometricEducationPrefsFactory {
  private BiometricEducationModule_ProvideBiometricEducationPrefsFactory() {}

  public static BiometricEducationPrefs provideBiometricEducationPrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideBiometricEducationPrefs());
  }
}
