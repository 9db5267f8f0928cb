/*
 * One-method interface; BaseEvlerexGoActivity casts its generated component to this type to inject
 * the activity.
 */
package com.evlerex.go;

/**
 * Implemented by the activity component (app.di.ActivityComponent) that injects
 * {@link EvlerexGoActivity}, so that the activity's Hilt base compiles without the component.
 */
public interface EvlerexGoActivityInjector {
  void inject(EvlerexGoActivity activity);
}
