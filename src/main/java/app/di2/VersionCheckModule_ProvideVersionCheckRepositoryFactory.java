/*
 * Builds VersionCheckRepository through RepositoryModule from the given TermsPrefs, so TermsPrefs
 * must be provided first; checkNotNullFromProvides throws a NullPointerException on a null result.
 */
package app.di2;

import app.prefs.TermsPrefs;
import dagger.internal.Preconditions;
import repository.VersionCheckRepository;

/**
 * Provides VersionCheckRepository from RepositoryModule.provideVersionCheckRepository().
 */
public final class VersionCheckModule_ProvideVersionCheckRepositoryFactory {
  private VersionCheckModule_ProvideVersionCheckRepositoryFactory() {}

  public static VersionCheckRepository provideVersionCheckRepository(RepositoryModule repositoryModule, TermsPrefs termsPrefs) {
    return Preconditions.checkNotNullFromProvides(repositoryModule.provideVersionCheckRepository(termsPrefs));
  }
}
