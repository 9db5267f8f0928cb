/*
 * Passes the TotpUriParser built by ProviderModule to the dependency graph, and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.auth2.TotpUriParser;
import dagger.internal.Preconditions;

/**
 * Provides TotpUriParser from ProviderModule.provideTotpUriParser().
 */
public final class TotpUriParserModule_ProvideTotpUriParserFactory {
  private TotpUriParserModule_ProvideTotpUriParserFactory() {}

  public static TotpUriParser provideTotpUriParser(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideTotpUriParser());
  }
}
