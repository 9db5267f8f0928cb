/*
 * Gets SecureKeyService from ServiceModule with no other inputs; both the AppDatabase opening and
 * AccountRepository need it. A null result throws.
 */
package app.di2;

import app.security.prefs.SecureKeyService;
import dagger.internal.Preconditions;

/**
 * Provides SecureKeyService from ServiceModule.provideSecureKeyService().
 */
public final class SecureKeyModule_ProvideSecureKeyServiceFactory {
  private SecureKeyModule_ProvideSecureKeyServiceFactory() {}

  public static SecureKeyService provideSecureKeyService(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideSecureKeyService());
  }
}
