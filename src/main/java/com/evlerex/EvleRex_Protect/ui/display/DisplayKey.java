/*
 * Static-only; renaming or moving the view model class changes this key.
 */
package com.evlerex.EvleRex_Protect.ui.display;

/**
 * The key of {@link DisplayViewModel} in the view-model map: its class name.
 */
public final class DisplayKey {
  private DisplayKey() {}

  public static String key() {
    return DisplayViewModel.class.getName();
  }
}
