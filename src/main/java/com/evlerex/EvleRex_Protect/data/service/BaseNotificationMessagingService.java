/*
 * Injects dependencies into a Firebase messaging service through Hilt. onCreate runs inject before
 * the superclass creation logic. The component it injects from comes from a
 * ServiceComponentManager, which is built lazily the first time anything asks for it. The injected
 * flag limits injection to one pass per service instance.
 */
package com.evlerex.EvleRex_Protect.data.service;

import app.util2.NotificationServiceInjector;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseNotificationMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Assigned at most once inside componentManager using double-checked locking on componentLock.
   * It is volatile so other threads see the fully built manager.
   */
  private volatile ServiceComponentManager serviceComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseNotificationMessagingService() {}

  @Override
  public final ServiceComponentManager componentManager() {
    if (serviceComponentManager == null) {
      synchronized (componentLock) {
        if (serviceComponentManager == null) {
          serviceComponentManager = createComponentManager();
        }
      }
    }
    return serviceComponentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a failed injection is not attempted again on
      // this instance.
      injected = true;
      ((NotificationServiceInjector) generatedComponent()).inject((NotificationMessagingService) UnsafeCasts.<Object>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so fields are filled before the base service's own
    // creation work begins.
    inject();
    super.onCreate();
  }
}
