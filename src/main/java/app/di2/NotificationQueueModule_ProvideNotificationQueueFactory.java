/*
 * Gets a NotificationQueue from ProviderModule; because each call constructs a new queue, two
 * calls never return the same object.
 */
package app.di2;

import app.notification.queue.NotificationQueue;
import dagger.internal.Preconditions;

/**
 * Provides NotificationQueue from ProviderModule.provideNotificationQueue().
 */
public final class NotificationQueueModule_ProvideNotificationQueueFactory {
  private NotificationQueueModule_ProvideNotificationQueueFactory() {}

  public static NotificationQueue provideNotificationQueue(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideNotificationQueue());
  }
}
