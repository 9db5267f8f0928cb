/*
 * Gets the AccountDao by asking AppDatabaseFactory for it from an already opened AppDatabase, so
 * the database must be built first; a null result throws NullPointerException.
 */
package app.di2;

import app.account.dao.AccountDao;
import com.evlerex.EvleRex_Protect.data.dao.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Provides AccountDao from AppDatabaseFactory.provideAccountDao().
 */
public final class AccountDaoModule_ProvideAccountDaoFactory {
  private AccountDaoModule_ProvideAccountDaoFactory() {}

  public static AccountDao provideAccountDao(AppDatabaseFactory appDatabaseFactory, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(appDatabaseFactory.provideAccountDao(appDatabase));
  }
}
