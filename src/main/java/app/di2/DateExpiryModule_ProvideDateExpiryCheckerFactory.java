/*
 * Gets a DateExpiryChecker from ProviderModule, which constructs a fresh instance per call, so
 * calling this method twice yields two distinct checkers.
 */
package app.di2;

import app.support.DateExpiryChecker;
import dagger.internal.Preconditions;

/**
 * Provides DateExpiryChecker from ProviderModule.provideDateExpiryChecker().
 */
public final class DateExpiryModule_ProvideDateExpiryCheckerFactory {
  private DateExpiryModule_ProvideDateExpiryCheckerFactory() {}

  public static DateExpiryChecker provideDateExpiryChecker(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideDateExpiryChecker());
  }
}
