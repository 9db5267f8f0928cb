/*
 * Builds and posts system notifications from a Firebase RemoteMessage. Each call takes a fresh id
 * from NotificationHelper, asks it for a content PendingIntent and a notification builder, then
 * registers the channel and posts. The action variant adds accept and deny buttons that open
 * SilentActivity, carrying the message's raw _links and publicKey strings plus the chosen button
 * action, so the request can be answered without opening the main screen.
 */
package app.util2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.di.AppStrings
import app.ui.NotificationHelper
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.ui.SilentActivity

/**
 * Maneja la presentación visual de notificaciones (con o sin acciones)
 * utilizando NotificationHelper y SilentActivity.
 */
object NotificationPresenter {

    fun showActionNotification(
        context: Context,
        title: String,
        message: String,
        remoteMessage: RemoteMessage
    ) {
        // The same id is used to post the notification and is put in both button intents, so each
        // button knows which notification it belongs to.
        val notificationId = NotificationHelper.nextNotificationId(context)
        val contentIntent = NotificationHelper.createPendingIntent(context, notificationId, remoteMessage)

        // Extras necesarios para la SilentActivity
        val links = remoteMessage.data["_links"]
        val publicKey = remoteMessage.data["publicKey"]

        val acceptIntent = Intent(context, SilentActivity::class.java).apply {
            putExtra("notification_id", notificationId)
            putExtra("links", links)
            putExtra("publicKey", publicKey)
            putExtra("notificationButtonAction", "accept")
        }
        // Each button takes its own request code from nextNotificationId; Android treats
        // PendingIntents that differ only in extras as the same one, so a shared code would make
        // both buttons resolve to a single intent.
        val acceptPendingIntent = PendingIntent.getActivity(
            context,
            NotificationHelper.nextNotificationId(context),
            acceptIntent,
            getFlags()
        )

        val denyIntent = Intent(context, SilentActivity::class.java).apply {
            putExtra("notification_id", notificationId)
            putExtra("links", links)
            putExtra("publicKey", publicKey)
            putExtra("notificationButtonAction", "deny")
        }
        val denyPendingIntent = PendingIntent.getActivity(
            context,
            NotificationHelper.nextNotificationId(context),
            denyIntent,
            getFlags()
        )

        // If NotificationHelper returns no content intent, nothing is posted and both button
        // intents go unused.
        contentIntent?.let {
            val notification = NotificationHelper.createActionNotification(
                context,
                title,
                message,
                it,
                context.getString(AppStrings.approveRequest),
                acceptPendingIntent,
                context.getString(AppStrings.denyRequest),
                denyPendingIntent
            ).build()

            val notificationManager = NotificationManagerCompat.from(context)
            // The channel is created before every notify, so it exists even on the very first
            // post.
            notificationManager.createNotificationChannel(NotificationHelper.createChannel())
            notificationManager.notify(notificationId, notification)
        }
    }

    fun showSimpleNotification(
        context: Context,
        title: String,
        message: String,
        remoteMessage: RemoteMessage
    ) {
        val notificationId = NotificationHelper.nextNotificationId(context)
        val contentIntent = NotificationHelper.createPendingIntent(context, notificationId, remoteMessage)

        contentIntent?.let {
            val notification = NotificationHelper.createPushNotification(
                context,
                title,
                message,
                it
            ).build()

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.createNotificationChannel(NotificationHelper.createChannel())
            notificationManager.notify(notificationId, notification)
        }
    }

    /**
     * Above Android R the flags are FLAG_ONE_SHOT plus FLAG_IMMUTABLE; on R and below only
     * FLAG_ONE_SHOT is set. Either way, each button intent can fire once.
     */
    private fun getFlags(): Int {
        val flags = PendingIntent.FLAG_IMMUTABLE
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PendingIntent.FLAG_ONE_SHOT or flags
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
    }
}
