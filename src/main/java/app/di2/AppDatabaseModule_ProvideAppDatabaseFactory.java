/*
 * Opens the AppDatabase through AppDatabaseFactory.openDatabase, handing it the Context,
 * SecureKeyService, SecureAppStore and SqlCipherInitializer, so all four must be built before the
 * database. Each call opens it again, and nothing here caches the result. A null return throws
 * NullPointerException.
 */
package app.di2;

import android.content.Context;
import app.prefs.SecureAppStore;
import app.security.prefs.SecureKeyService;
import com.evlerex.EvleRex_Protect.data.dao.AppDatabase;
import com.evlerex.core_android.core.SqlCipherInitializer;
import dagger.internal.Preconditions;

/**
 * Provides AppDatabase from AppDatabaseFactory.openDatabase().
 */
public final class AppDatabaseModule_ProvideAppDatabaseFactory {
  private AppDatabaseModule_ProvideAppDatabaseFactory() {}

  public static AppDatabase provideAppDatabase(AppDatabaseFactory appDatabaseFactory, Context context, SecureKeyService secureKeyService, SecureAppStore secureAppStore, SqlCipherInitializer sqlCipherInitializer) {
    return Preconditions.checkNotNullFromProvides(appDatabaseFactory.openDatabase(context, secureKeyService, secureAppStore, sqlCipherInitializer));
  }
}
