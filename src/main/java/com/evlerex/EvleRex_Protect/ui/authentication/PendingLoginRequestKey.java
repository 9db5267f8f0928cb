/*
 * Cannot be instantiated; key() is computed on each call from the class literal, with no cached
 * field.
 */
package com.evlerex.EvleRex_Protect.ui.authentication;

/**
 * The key of {@link PendingLoginRequestViewModel} in the view-model map: its class name.
 */
public final class PendingLoginRequestKey {
  private PendingLoginRequestKey() {}

  public static String key() {
    return PendingLoginRequestViewModel.class.getName();
  }
}
