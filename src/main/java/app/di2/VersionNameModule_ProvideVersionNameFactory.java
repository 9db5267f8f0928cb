/*
 * Supplies the app's version name string from AppInfoProvider and throws a NullPointerException if
 * that string is null.
 */
package app.di2;

import dagger.internal.Preconditions;

/**
 * Provides String from AppInfoProvider.coreVersion().
 */
public final class VersionNameModule_ProvideVersionNameFactory {
  private VersionNameModule_ProvideVersionNameFactory() {}

  public static String provideVersionName(AppInfoProvider appInfoProvider) {
    return Preconditions.checkNotNullFromProvides(appInfoProvider.coreVersion());
  }
}
