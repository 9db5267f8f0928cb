/*
 * Gets a DatadogSetup from ProviderModule, which constructs a new one on every call; this factory
 * adds only the non-null check.
 */
package app.di2;

import app.support.DatadogSetup;
import dagger.internal.Preconditions;

/**
 * Provides DatadogSetup from ProviderModule.provideDatadogSetup().
 */
public final class DatadogModule_ProvideDatadogSetupFactory {
  private DatadogModule_ProvideDatadogSetupFactory() {}

  public static DatadogSetup provideDatadogSetup(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideDatadogSetup());
  }
}
