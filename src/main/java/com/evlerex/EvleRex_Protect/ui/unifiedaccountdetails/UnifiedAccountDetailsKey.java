/*
 * Static-only holder; the key is the view model's package-qualified class name, so moving or
 * renaming the class changes the map key too.
 */
package com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails;

/**
 * The key of {@link UnifiedAccountDetailsViewModel} in the view-model map: its class name.
 */
public final class UnifiedAccountDetailsKey {
  private UnifiedAccountDetailsKey() {}

  public static String key() {
    return UnifiedAccountDetailsViewModel.class.getName();
  }
}
