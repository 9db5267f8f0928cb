/*
 * Gets a DeepLinkRouter from ProviderModule's no-argument constructor call; since a Kotlin
 * constructor never yields null, the non-null check here always passes.
 */
package app.di2;

import app.support.DeepLinkRouter;
import dagger.internal.Preconditions;

/**
 * Provides DeepLinkRouter from ProviderModule.provideDeepLinkRouter().
 */
public final class DeepLinkModule_ProvideDeepLinkRouterFactory {
  private DeepLinkModule_ProvideDeepLinkRouterFactory() {}

  public static DeepLinkRouter provideDeepLinkRouter(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideDeepLinkRouter());
  }
}
