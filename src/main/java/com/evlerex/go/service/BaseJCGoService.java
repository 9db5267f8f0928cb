/*
 * Lazily creates one service component manager under a lock and injects the service from it.
 * onCreate injects before calling Service.onCreate, so the injected fields are already set when
 * the platform's creation step runs. The injected flag keeps repeated calls to inject from
 * injecting twice.
 */
package com.evlerex.go.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link JCGoService}: injects its members in onCreate(), before the service starts.
 */
public abstract class BaseJCGoService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager serviceComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseJCGoService() {}

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked: the volatile read skips the lock after the first creation.
    if (serviceComponentManager == null) {
      synchronized (componentLock) {
        if (serviceComponentManager == null) {
          serviceComponentManager = new ServiceComponentManager(this);
        }
      }
    }
    return serviceComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((JCGoServiceInjector) generatedComponent()).injectJCGoService(UnsafeCasts.<JCGoService>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
