package app.notification.parse

import app.log.AppLogger
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushNotificationAction
import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationLinks
import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationPublicKey
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification

class NotificationParser {
    /**
     * Parses a [RemoteMessage] into a [BaseNotification] object.
     *
     * @param message The message to parse.
     * @return A [BaseNotification] object representing the parsed message. Returns `null` if the message is invalid.
     */
    fun parseMessage(message: RemoteMessage): BaseNotification? {
        AppLogger.logInfo("Notification: Parsing Notification")
        // Same data keys as those copied into the SilentActivity extras; without a button action,
        // action stays null.
        return parseNotification(message.data["_links"], message.data["publicKey"])
    }


    /**
     * Parses the given _links, public key, and notification button action to create a [BaseNotification] object.
     *
     * @param _links The links included in the notification.
     * @param publicKey The public key data included in the notification.
     * @param notificationButtonAction The action to be performed when the notification button is clicked.
     * @return The parsed [BaseNotification] object, or `null` if the input is invalid.
     */
    fun parseNotification(_links: String?, publicKey: String?, notificationButtonAction: String? = null): BaseNotification? {
        // Either field missing yields null without logging.
        if (_links == null || publicKey == null) {
            return null
        }
        val notification: BaseNotification
        val valid: Boolean
        try {
            // These are JSON strings inside the push data, parsed separately into links and public
            // key.
            val parsedLinks = Gson().fromJson(_links, RemoteNotificationLinks::class.java)
            val parsedPublicKey = Gson().fromJson(publicKey, RemoteNotificationPublicKey::class.java)
            // The notification kind is taken from the push transaction type inside the public key extensions
            notification = when (parsedPublicKey?.extensions?.evlerex_pushtx?.type) {
                PushNotificationAction.ACTIVATION -> ActivationNotification(parsedLinks, parsedPublicKey)
                PushNotificationAction.AUTHENTICATION -> AuthenticationNotification(parsedLinks, parsedPublicKey)
                PushNotificationAction.VERIFICATION -> VerificationNotification(parsedLinks, parsedPublicKey)
                else -> return null
            }
            // The action is set before validation, and even an invalid notification still receives
            // it.
            notification.action = notificationButtonAction
            valid = notification.isValid()
        } catch (e: JsonParseException) {
            AppLogger.logErrorWithThrowable(e, "NotificationParser::parse")
            return null
        }
        // A notification failing its own isValid check is dropped silently, with no log entry.
        return if (valid) notification else null
    }

    companion object
}
