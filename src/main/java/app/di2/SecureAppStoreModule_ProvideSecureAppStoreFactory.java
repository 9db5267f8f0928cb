/*
 * Builds SecureAppStore through AppModule from a TokenGenerator and the SharedPreferences made by
 * SharedPreferencesModule's factory; the store then feeds AppDatabase, PrivacyRepository and
 * JcApp. Null throws NullPointerException.
 */
package app.di2;

import android.content.SharedPreferences;
import app.prefs.SecureAppStore;
import app.util2.TokenGenerator;
import dagger.internal.Preconditions;

/**
 * Provides SecureAppStore from AppModule.provideSecureAppStore().
 */
public final class SecureAppStoreModule_ProvideSecureAppStoreFactory {
  private SecureAppStoreModule_ProvideSecureAppStoreFactory() {}

  public static SecureAppStore provideSecureAppStore(AppModule appModule, TokenGenerator tokenGenerator, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(appModule.provideSecureAppStore(tokenGenerator, sharedPreferences));
  }
}
