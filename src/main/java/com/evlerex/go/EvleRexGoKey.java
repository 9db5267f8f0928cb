/*
 * No instances; the key is EvleRexGoViewModel's package-qualified name, read from the class
 * literal.
 */
package com.evlerex.go;

/**
 * The key of {@link EvleRexGoViewModel} in the view-model map: its class name.
 */
public final class EvleRexGoKey {
  private EvleRexGoKey() {}

  public static String key() {
    return EvleRexGoViewModel.class.getName();
  }
}
