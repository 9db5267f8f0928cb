/*
 * Static-only; key() follows BaseViewModel's package and name, so renaming the class changes it.
 */
package com.evlerex.go;

/**
 * The key of {@link BaseViewModel} in the view-model map: its class name.
 */
public final class BaseViewModelKey {
  private BaseViewModelKey() {}

  public static String key() {
    return BaseViewModel.class.getName();
  }
}
