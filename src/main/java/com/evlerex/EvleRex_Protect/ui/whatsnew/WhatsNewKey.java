/*
 * No instances; key() returns the What's new view model's package-qualified class name on each
 * call.
 */
package com.evlerex.EvleRex_Protect.ui.whatsnew;

/**
 * The key of {@link WhatsNewViewModel} in the view-model map: its class name.
 */
public final class WhatsNewKey {
  private WhatsNewKey() {}

  public static String key() {
    return WhatsNewViewModel.class.getName();
  }
}
