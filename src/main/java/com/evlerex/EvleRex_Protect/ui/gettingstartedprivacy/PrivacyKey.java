/*
 * Static-only; key() names the privacy view model class, package included, so a rename changes the
 * key.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy;

/**
 * The key of {@link PrivacyViewModel} in the view-model map: its class name.
 */
public final class PrivacyKey {
  private PrivacyKey() {}

  public static String key() {
    return PrivacyViewModel.class.getName();
  }
}
