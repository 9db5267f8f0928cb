/*
 * Returns the SharedPreferences that AppModule.provideEncryptedPreferences builds for the given
 * Context; SecureAppStoreModule's factory takes this object as input. A null result throws
 * NullPointerException.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Preconditions;

/**
 * Provides SharedPreferences from AppModule.provideEncryptedPreferences().
 */
public final class SharedPreferencesModule_ProvideSharedPreferencesFactory {
  private SharedPreferencesModule_ProvideSharedPreferencesFactory() {}

  public static SharedPreferences provideSharedPreferences(AppModule appModule, Context context) {
    return Preconditions.checkNotNullFromProvides(appModule.provideEncryptedPreferences(context));
  }
}
