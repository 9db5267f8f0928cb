/*
 * Gets ThemeModeManager from ServiceModule with no inputs; JcApp's members injector stores this
 * object in its displayUtils field. Null throws NullPointerException.
 */
package app.di2;

import app.theme.ThemeModeManager;
import dagger.internal.Preconditions;

/**
 * Provides ThemeModeManager from ServiceModule.provideThemeModeManager().
 */
public final class ThemeModeModule_ProvideThemeModeManagerFactory {
  private ThemeModeModule_ProvideThemeModeManagerFactory() {}

  public static ThemeModeManager provideThemeModeManager(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideThemeModeManager());
  }
}
