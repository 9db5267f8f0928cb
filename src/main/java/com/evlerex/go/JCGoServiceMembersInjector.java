/*
 * Static setters for the service's three injected fields: the command use case, a version name
 * string and the events repository, which is stored as goEventsRepository. Each one writes the
 * value as given, so a null is stored unchanged.
 */
package com.evlerex.go;

import app.action.EventsRepository;

import com.evlerex.go.domain.usecases.CommandUseCase;
import com.evlerex.go.service.JCGoService;

/**
 * Sets JCGoService's injected fields.
 */
public final class JCGoServiceMembersInjector {
  private JCGoServiceMembersInjector() {}

  public static void injectCommandUseCase(JCGoService instance, CommandUseCase commandUseCase) {
    instance.commandUseCase = commandUseCase;
  }

  public static void injectVersionName(JCGoService instance, String versionName) {
    instance.versionName = versionName;
  }

  public static void injectGoEventsRepository(JCGoService instance, EventsRepository goEventsRepository) {
    instance.goEventsRepository = goEventsRepository;
  }
}
