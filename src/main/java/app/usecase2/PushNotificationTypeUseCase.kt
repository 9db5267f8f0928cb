/*
 * Maps a notification object of one of several kinds to its action string. A Bundle is parsed from
 * its "_links" and "publicKey" extras, a RemoteMessage goes through the parser, and a
 * BaseNotification is read directly. A PendingAuth always maps to "AUTHENTICATION". A null
 * anywhere along the parsed chain, or an unrecognised type, yields an empty string.
 */
package app.usecase2

import android.os.Bundle
import app.notification.parse.BaseNotification
import app.notification.parse.NotificationParser
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth

class PushNotificationTypeUseCase(
    private val notificationParser: NotificationParser
) {
    suspend operator fun invoke(notification: Any): String {
        return when (notification) {
            is Bundle -> {
                val notification = notificationParser.parseNotification(notification.getString("_links"), notification.getString("publicKey"))
                notification?.publicKey?.extensions?.evlerex_pushtx?.type?.action?: ""
            }
            is RemoteMessage -> {
                val notification = notificationParser.parseMessage(notification)
                notification?.publicKey?.extensions?.evlerex_pushtx?.type?.action?: ""
            }
            is BaseNotification -> {
                return notification.publicKey.extensions.evlerex_pushtx.type.action ?: ""
            }
            is PendingAuth -> {
                return "AUTHENTICATION"
            }
            else -> {
                ""
            }
        }
    }
}
