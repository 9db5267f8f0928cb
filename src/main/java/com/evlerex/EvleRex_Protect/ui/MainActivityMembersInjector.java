/*
 * Static helper that writes a DeepLinkRouter into MainActivity's deepLinkHandler field, which must
 * be visible to this package; the field name differs from the parameter name.
 */
package com.evlerex.EvleRex_Protect.ui;

import app.support.DeepLinkRouter;

/**
 * Sets MainActivity's injected field.
 */
public final class MainActivityMembersInjector {
  private MainActivityMembersInjector() {}

  public static void injectDeepLinkRouter(MainActivity instance, DeepLinkRouter deepLinkRouter) {
    instance.deepLinkHandler = deepLinkRouter;
  }
}
