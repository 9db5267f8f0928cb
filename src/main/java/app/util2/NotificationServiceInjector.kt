package app.util2

import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService

/**
 * Implemented by the service component that injects NotificationMessagingService's members.
 */
interface NotificationServiceInjector {
    fun inject(notificationMessagingService: NotificationMessagingService)
}
