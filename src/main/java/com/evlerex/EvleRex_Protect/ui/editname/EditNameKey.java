/*
 * No instances; key() returns the package-qualified view model name on every call.
 */
package com.evlerex.EvleRex_Protect.ui.editname;

/**
 * The key of {@link EditNameViewModel} in the view-model map: its class name.
 */
public final class EditNameKey {
  private EditNameKey() {}

  public static String key() {
    return EditNameViewModel.class.getName();
  }
}
