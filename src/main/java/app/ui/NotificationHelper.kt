/*
 * Helpers for push-request notifications. They create the channel, build notifications with
 * optional Deny and Grant actions, and build the PendingIntent that opens MainActivity with the
 * message payload. They also hand out notification ids kept in SharedPreferences and cancel
 * notifications. createChannel and createPushNotification share the channel id
 * "protect_push_request", so built notifications target that channel. nextNotificationId supplies
 * the number that createPendingIntent uses as request code and notification_id extra, and that
 * cancelNotification takes.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.di.DialogColors
import app.di.DrawableIds
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.ui.MainActivity

object NotificationHelper {
    fun cancelAllNotifications(context: Context) {
        // cancelAll removes every notification this app has posted, not only push requests.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }

    fun cancelNotification(notificationId: Int, context: Context) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    fun createActionNotification(
        context: Context,
        title: String,
        message: String,
        pendingIntent: PendingIntent,
        grantString: String,
        grantPendingIntent: PendingIntent,
        denyString: String,
        denyPendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // Deny is added before Grant, so it is listed first. Icon 0 means neither action has an
        // icon.
        val notification = createPushNotification(context, title, message, pendingIntent)
        // Add actions to the notification: Deny and Grant
        notification
            .addAction(0, denyString, denyPendingIntent)
            .addAction(0, grantString, grantPendingIntent)
        return notification
    }

    fun createPushNotification(
        context: Context, title: String, message: String,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // Sound and PRIORITY_MAX set on the builder apply only below Android 8. From Android 8 on,
        // the channel's importance and sound settings govern.
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        @Suppress("DEPRECATION")
        return NotificationCompat.Builder(
            context,
            "protect_push_request"
        )
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentTitle(title)
            .setColor(ContextCompat.getColor(context, DialogColors.notificationColor))
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri) // Set default sound
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent) // Set the click action
    }

    /**
     * Only constructs the channel, which exists from API 26. It takes effect once passed to
     * NotificationManager.createNotificationChannel.
     */
    fun createChannel(): NotificationChannel {
        return NotificationChannel(
            "protect_push_request",
            "Protect push request",
            NotificationManager.IMPORTANCE_HIGH
        )
    }

    /* Create PendingIntent: the user click behavior, it's also the payload from data message */
    fun createPendingIntent(
        context: Context,
        notificationId: Int,
        remoteMessage: RemoteMessage?
    ): PendingIntent {
        //Pending Intent Code to be executed after user click on the notification
        val intent = Intent(context, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and receives onNewIntent instead of a new instance starting.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.setAction("com.evlerex.EvleRex_Protect.AUTHENTICATION")
        intent.putExtra("notification_id", notificationId)
        // With a null message, the intent carries only the action and notification_id.
        if(remoteMessage != null) {
            val notificationBundle = Bundle()
            // The whole RemoteMessage is parcelled, and _links and publicKey are also copied out
            // as strings. A key missing from the data map is stored as null.
            notificationBundle.putParcelable("notificationBundleKey", remoteMessage)
            notificationBundle.putString(
                "_links",
                remoteMessage.data["_links"]
            )
            notificationBundle.putString(
                "publicKey",
                remoteMessage.data["publicKey"]
            )
            intent.putExtras(notificationBundle)
        }

        // FLAG_IMMUTABLE is added only above API 30. Example: SDK 31 gets
        // UPDATE_CURRENT|IMMUTABLE, while SDK 30 gets UPDATE_CURRENT alone.
        @SuppressLint("InlinedApi")
        val flag =
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).takeIf { Build.VERSION.SDK_INT > Build.VERSION_CODES.R }
                ?: PendingIntent.FLAG_UPDATE_CURRENT
        // notificationId is the request code, so distinct ids give distinct PendingIntents.
        // Reusing an id with UPDATE_CURRENT replaces the earlier intent's extras.
        return PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            flag
        )
    }

    /**
     * The counter is kept under PREFERENCE_LAST_NOTIF_ID, so the first call on a fresh install
     * returns 1.
     */
    fun nextNotificationId(context: Context): Int {
        val preferences = context.getSharedPreferences("ProtectApp", Context.MODE_PRIVATE)
        var nextLastNotifId =
            preferences.getInt("PREFERENCE_LAST_NOTIF_ID", 0) + 1
        // Example: stored 2147483646 becomes 2147483647, which resets to 0. Returned ids therefore
        // stay below Int.MAX_VALUE.
        if (nextLastNotifId == Int.MAX_VALUE) {
            // reset counter
            nextLastNotifId = 0
        }
        // commit writes synchronously before returning, so the next call reads the new value.
        preferences.edit().putInt("PREFERENCE_LAST_NOTIF_ID", nextLastNotifId).commit()
        return nextLastNotifId
    }
}
