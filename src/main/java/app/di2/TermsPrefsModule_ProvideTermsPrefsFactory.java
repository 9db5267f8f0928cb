/*
 * Returns AppModule's TermsPrefs, which takes no inputs; a null from the module throws
 * NullPointerException here.
 */
package app.di2;

import app.prefs.TermsPrefs;
import dagger.internal.Preconditions;

/**
 * Provides TermsPrefs from AppModule.provideTermsPrefs().
 */
public final class TermsPrefsModule_ProvideTermsPrefsFactory {
  private TermsPrefsModule_ProvideTermsPrefsFactory() {}

  public static TermsPrefs provideTermsPrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideTermsPrefs());
  }
}
