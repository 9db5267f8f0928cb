/*
 * Returns whatever AppInfoProvider.applicationContext yields for the given Context, passed through
 * Dagger's non-null check, which throws NullPointerException on null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;

/**
 * Provides Context from AppInfoProvider.applicationContext().
 */
public final class AppContextModule_ProvideAppContextFactory {
  private AppContextModule_ProvideAppContextFactory() {}

  public static Context provideAppContext(AppInfoProvider appInfoProvider, Context context) {
    return Preconditions.checkNotNullFromProvides(appInfoProvider.applicationContext(context));
  }
}
