/*
 * Static-only holder; moving or renaming the view model class changes the string key() returns.
 */
package com.evlerex.EvleRex_Protect.ui;

/**
 * The key of {@link MainActivityViewModel} in the view-model map: its class name.
 */
public final class MainActivityKey {
  private MainActivityKey() {}

  public static String key() {
    return MainActivityViewModel.class.getName();
  }
}
