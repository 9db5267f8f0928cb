/*
 * Asks an AuthModule for its guard and throws a NullPointerException if the module returns null.
 */
package app.auth.di;

import app.auth.PkceCallGuard;
import dagger.internal.Preconditions;

/**
 * Provides PkceCallGuard from AuthModule.providePkceCallGuard().
 */
public final class AuthProvidersModule_ProvidePkceCallGuardFactory {
  /**
   * The constructor is private, so only the static method is used.
   */
  private AuthProvidersModule_ProvidePkceCallGuardFactory() {}

  public static PkceCallGuard providePkceCallGuard(AuthModule authModule) {
    return Preconditions.checkNotNullFromProvides(authModule.providePkceCallGuard());
  }
}
