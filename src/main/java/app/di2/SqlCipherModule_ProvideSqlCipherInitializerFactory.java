/*
 * Gets SqlCipherInitializer from ServiceModule without other inputs; AppDatabaseModule's factory
 * needs it, so it must exist before the database is opened. Null throws NullPointerException.
 */
package app.di2;

import com.evlerex.core_android.core.SqlCipherInitializer;
import dagger.internal.Preconditions;

/**
 * Provides SqlCipherInitializer from ServiceModule.provideSqlCipherInitializer().
 */
public final class SqlCipherModule_ProvideSqlCipherInitializerFactory {
  private SqlCipherModule_ProvideSqlCipherInitializerFactory() {}

  public static SqlCipherInitializer provideSqlCipherInitializer(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideSqlCipherInitializer());
  }
}
