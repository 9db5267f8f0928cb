/*
 * Passes the TokenGenerator built by ServiceModule to the dependency graph, and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.util2.TokenGenerator;
import dagger.internal.Preconditions;

/**
 * Provides TokenGenerator from ServiceModule.provideTokenGenerator().
 */
public final class TokenGeneratorModule_ProvideTokenGeneratorFactory {
  private TokenGeneratorModule_ProvideTokenGeneratorFactory() {}

  public static TokenGenerator provideTokenGenerator(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideTokenGenerator());
  }
}
