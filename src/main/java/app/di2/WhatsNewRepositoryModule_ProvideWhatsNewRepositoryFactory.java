/*
 * Builds WhatsNewRepository through RepositoryModule from WhatsNewPrefs and AccountDao, so both
 * must be provided first; checkNotNullFromProvides throws a NullPointerException if the module
 * returns null.
 */
package app.di2;

import app.account.dao.AccountDao;
import app.prefs.WhatsNewPrefs;
import dagger.internal.Preconditions;
import repository.WhatsNewRepository;

/**
 * Provides WhatsNewRepository from RepositoryModule.provideWhatsNewRepository().
 */
public final class WhatsNewRepositoryModule_ProvideWhatsNewRepositoryFactory {
  private WhatsNewRepositoryModule_ProvideWhatsNewRepositoryFactory() {}

  public static WhatsNewRepository provideWhatsNewRepository(RepositoryModule repositoryModule, WhatsNewPrefs whatsNewPrefs, AccountDao accountDao) {
    return Preconditions.checkNotNullFromProvides(repositoryModule.provideWhatsNewRepository(whatsNewPrefs, accountDao));
  }
}
