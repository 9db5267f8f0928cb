/*
 * No instances; key() returns the class name from Class.getName, package included, on every call.
 */
package com.evlerex.EvleRex_Protect.ui.manual;

/**
 * The key of {@link AddAccountManualViewModel} in the view-model map: its class name.
 */
public final class AddAccountManualKey {
  private AddAccountManualKey() {}

  public static String key() {
    return AddAccountManualViewModel.class.getName();
  }
}
