/*
 * No instances; key() returns the pending enrollment view model's package-qualified name, read
 * from the class on each call.
 */
package com.evlerex.EvleRex_Protect.ui.scan;

/**
 * The key of {@link PendingEnrollmentViewModel} in the view-model map: its class name.
 */
public final class PendingEnrollmentKey {
  private PendingEnrollmentKey() {}

  public static String key() {
    return PendingEnrollmentViewModel.class.getName();
  }
}
