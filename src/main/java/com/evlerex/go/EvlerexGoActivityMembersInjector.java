/*
 * Static setters that each write one dependency directly into a field of the given activity. The
 * fields must be visible to this package, and each setter can be called on its own.
 */
package com.evlerex.go;

import app.action.EventsRepository;
import app.theme.ThemeModeManager;

/**
 * Sets EvlerexGoActivity's injected fields.
 */
public final class EvlerexGoActivityMembersInjector {
  private EvlerexGoActivityMembersInjector() {}

  public static void injectEventsRepository(EvlerexGoActivity instance, EventsRepository eventsRepository) {
    instance.eventsRepository = eventsRepository;
  }

  public static void injectThemeModeManager(EvlerexGoActivity instance, ThemeModeManager themeModeManager) {
    instance.themeModeManager = themeModeManager;
  }
}
