/*
 * No instances; key() gives the package-qualified class name, so moving the class changes it.
 */
package com.evlerex.EvleRex_Protect.ui.accountdetails;

/**
 * The key of {@link AccountDetailsViewModel} in the view-model map: its class name.
 */
public final class AccountDetailsKey {
  private AccountDetailsKey() {}

  public static String key() {
    return AccountDetailsViewModel.class.getName();
  }
}
