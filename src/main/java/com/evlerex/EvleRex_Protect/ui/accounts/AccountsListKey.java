/*
 * Uninstantiable; the returned key tracks the view model's package and name, so renaming either
 * changes it.
 */
package com.evlerex.EvleRex_Protect.ui.accounts;

/**
 * The key of {@link AccountsListViewModel} in the view-model map: its class name.
 */
public final class AccountsListKey {
  private AccountsListKey() {}

  public static String key() {
    return AccountsListViewModel.class.getName();
  }
}
