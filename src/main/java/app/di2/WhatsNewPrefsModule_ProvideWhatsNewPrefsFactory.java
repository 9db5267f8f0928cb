/*
 * Passes the WhatsNewPrefs built by AppModule to the dependency graph, and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.prefs.WhatsNewPrefs;
import dagger.internal.Preconditions;

/**
 * Provides WhatsNewPrefs from AppModule.provideWhatsNewPrefs().
 */
public final class WhatsNewPrefsModule_ProvideWhatsNewPrefsFactory {
  private WhatsNewPrefsModule_ProvideWhatsNewPrefsFactory() {}

  public static WhatsNewPrefs provideWhatsNewPrefs(AppModule appModule) {
    return Preconditions.checkNotNullFromProvides(appModule.provideWhatsNewPrefs());
  }
}
