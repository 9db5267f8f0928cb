/*
 * Single-method interface that BaseJCGoService casts its generated component to before injecting.
 */
package com.evlerex.go.service;

/**
 * Implemented by the service component (app.di.ServiceComponent) that injects {@link JCGoService},
 * so that the service's Hilt base compiles without the component.
 */
public interface JCGoServiceInjector {
  void injectJCGoService(JCGoService service);
}
