/*
 * Builds PrivacyRepository through RepositoryModule from SecureAppStore, DiagnosticsPrefs and
 * DatadogSetup, the same three types JcApp receives through its members injector, so their
 * providers must resolve first. A null result throws NullPointerException.
 */
package app.di2;

import app.prefs.DiagnosticsPrefs;
import app.prefs.SecureAppStore;
import app.support.DatadogSetup;
import dagger.internal.Preconditions;
import repository.PrivacyRepository;

/**
 * Provides PrivacyRepository from RepositoryModule.providePrivacyRepository().
 */
public final class PrivacyRepositoryModule_ProvidePrivacyRepositoryFactory {
  private PrivacyRepositoryModule_ProvidePrivacyRepositoryFactory() {}

  public static PrivacyRepository providePrivacyRepository(RepositoryModule repositoryModule, SecureAppStore secureAppStore, DiagnosticsPrefs diagnosticsPrefs, DatadogSetup datadogSetup) {
    return Preconditions.checkNotNullFromProvides(repositoryModule.providePrivacyRepository(secureAppStore, diagnosticsPrefs, datadogSetup));
  }
}
