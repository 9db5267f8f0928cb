/*
 * Supplies a String binding equal to whatever AppInfoProvider.corePackageName returns; a null
 * value throws NullPointerException instead of being injected.
 */
package app.di2;

import dagger.internal.Preconditions;

/**
 * Provides String from AppInfoProvider.corePackageName().
 */
public final class EnvironmentModule_ProvideEnvironmentFactory {
  private EnvironmentModule_ProvideEnvironmentFactory() {}

  public static String provideEnvironment(AppInfoProvider appInfoProvider) {
    return Preconditions.checkNotNullFromProvides(appInfoProvider.corePackageName());
  }
}
