/*
 * Uninstantiable; key() derives the string from the class literal, so it always matches the
 * scanner view model's current name.
 */
package com.evlerex.EvleRex_Protect.ui.scan;

/**
 * The key of {@link AddAccountScannerViewModel} in the view-model map: its class name.
 */
public final class AddAccountScannerKey {
  private AddAccountScannerKey() {}

  public static String key() {
    return AddAccountScannerViewModel.class.getName();
  }
}
