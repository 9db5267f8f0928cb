/*
 * Gets NotificationMessagingService from ServiceModule with no inputs besides the module, then
 * applies the non-null check; the result is handed to AccountRepository's factory alongside the
 * remote services.
 */
package app.di2;

import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService;
import dagger.internal.Preconditions;

/**
 * Provides NotificationMessagingService from ServiceModule.provideNotificationMessagingService().
 */
public final class NotificationServiceModule_ProvideNotificationMessagingServiceFactory {
  private NotificationServiceModule_ProvideNotificationMessagingServiceFactory() {}

  public static NotificationMessagingService provideNotificationMessagingService(ServiceModule serviceModule) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideNotificationMessagingService());
  }
}
