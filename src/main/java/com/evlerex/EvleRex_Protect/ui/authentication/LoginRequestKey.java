/*
 * Static-only; key() follows Class.getName, so the string includes the package and changes if the
 * class moves.
 */
package com.evlerex.EvleRex_Protect.ui.authentication;

/**
 * The key of {@link LoginRequestViewModel} in the view-model map: its class name.
 */
public final class LoginRequestKey {
  private LoginRequestKey() {}

  public static String key() {
    return LoginRequestViewModel.class.getName();
  }
}
