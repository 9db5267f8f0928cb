package app.di2;

import app.prefs.TermsPrefs;
import dagger.internal.Preconditions;

/**
 * Provides TermsPrefs from AppModule.provideKeyStoreHelper().
 */
public final class TermsPrefsModule_ProvideTermsPrefsFactory {
  private TermsPrefsModule_ProvideTermsPrefsFactory() {}

  public static TermsPrefs provideTermsPrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideKeyStoreHelper());
  }
}
