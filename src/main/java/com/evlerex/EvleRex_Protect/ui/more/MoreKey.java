/*
 * Static-only holder; the returned key changes if the view model moves or is renamed.
 */
package com.evlerex.EvleRex_Protect.ui.more;

/**
 * The key of {@link MoreViewModel} in the view-model map: its class name.
 */
public final class MoreKey {
  private MoreKey() {}

  public static String key() {
    return MoreViewModel.class.getName();
  }
}
