/*
 * Receives Firebase Cloud Messaging callbacks and routes them. A data message that arrives while
 * the app is in the background, and that the injected repository parses as an authentication or
 * verification request, becomes a system notification whose style depends on the request's
 * user-verification setting. Every other data message goes out as a local broadcast. Token
 * refreshes are broadcast the same way, and getDeviceToken fetches the current token when asked.
 */
package com.evlerex.EvleRex_Protect.data.service

import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.JcApp
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.UserVerificationConfig
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import app.log.AppLogger
import app.util2.NotificationPresenter

import kotlin.ExperimentalUnsignedTypes

import kotlinx.coroutines.tasks.await
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * Service for listening to new Firebase notifications.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@AndroidEntryPoint
class NotificationMessagingService : BaseNotificationMessagingService() {

    /**
     * Injected by Hilt; onMessageReceived checks isInitialized before using it, so a message that
     * arrives without it set falls through to the broadcast path.
     */
    @Inject
    lateinit var accountRepository: AccountRepository

    /**
     * Retrieve the registered Firebase token.
     * @return Device Token, or null if it could not be retrieved
     */
    suspend fun getDeviceToken(): String? {
        return try {
            // await suspends until the Firebase token task completes and rethrows the task's
            // failure as an exception, which is caught below.
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            AppLogger.logWarningWithThrowable(e, "NotificationMessagingService::getDeviceToken")
            // A failure is logged and returned to callers as null instead of being propagated.
            null
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.logInfo("Notification: New Notification Received")
        // Base-class handling runs before any of the routing below.
        super.onMessageReceived(message)
        // Messages whose data map is null or empty are only logged and passed to the base class;
        // nothing is shown or broadcast.
        if (!message.data.isNullOrEmpty()) {
            // The safe cast gives null when the Application is not JcApp, which skips the
            // notification path.
            val app = application as? JcApp
            // A system notification is considered only while the app is in the background; in the
            // foreground the message is broadcast instead.
            if (this::accountRepository.isInitialized && app != null && app.isInBackground) {
                val parsedMessage = accountRepository.parseRemoteMessage(message)
                // A null parse result or any other notification type falls through to the
                // broadcast below.
                if (parsedMessage != null &&
                    (parsedMessage is AuthenticationNotification || parsedMessage is VerificationNotification)
                ) {
                    // Requests that discourage user verification are shown differently from the others
                    if (parsedMessage.publicKey.userVerification == UserVerificationConfig.DISCOURAGED.value) {
                        // Title and body come from the data payload and fall back to "Protect" and
                        // "Push request" when those keys are absent; the whole message is passed
                        // along as well.
                        NotificationPresenter.showActionNotification(
                            application,
                            message.data["title"] ?: "Protect",
                            message.data["body"] ?: "Push request",
                            message
                        )
                    } else {
                        NotificationPresenter.showSimpleNotification(
                            application,
                            message.data["title"] ?: "Protect",
                            message.data["body"] ?: "Push request",
                            message
                        )
                    }
                    // Returning here means a request that was shown as a notification is not also
                    // broadcast.
                    return
                }
            }
            val notificationIntent = Intent().apply {
                action = "notificationReceived"
                putExtras(Bundle().apply {
                    // RemoteMessage is Parcelable, so receivers registered for
                    // "notificationReceived" can read the whole message back from this key.
                    putParcelable("notificationBundleKey", message)
                })
            }
            LocalBroadcastManager.getInstance(baseContext).sendBroadcast(notificationIntent)
        }
    }

    /**
     * Firebase calls this when the registration token changes.
     */
    override fun onNewToken(token: String) {
        AppLogger.logInfo("Refreshed token")

        // Notify any listening components that the firebase token has been updated.
        val tokenIntent = Intent().apply {
            action = "tokenUpdated"
            putExtras(Bundle().apply {
                // This uses the same extra key as message broadcasts, so receivers must check the
                // action to tell a token string from a RemoteMessage.
                putString("notificationBundleKey", token)
            })
        }
        // The broadcast stays inside this app process and goes only to receivers registered with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(tokenIntent)
    }
}
