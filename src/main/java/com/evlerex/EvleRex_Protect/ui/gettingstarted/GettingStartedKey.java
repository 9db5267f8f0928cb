/*
 * Uninstantiable holder; the key follows the view model's package and class name, so moving the
 * class changes it.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstarted;

/**
 * The key of {@link GettingStartedViewModel} in the view-model map: its class name.
 */
public final class GettingStartedKey {
  private GettingStartedKey() {}

  public static String key() {
    return GettingStartedViewModel.class.getName();
  }
}
