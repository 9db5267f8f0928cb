/*
 * Keeps a package broadcast receiver alive inside a foreground service. `onCreate` registers the
 * receiver for package added and removed events. `onStartCommand` promotes the service to the
 * foreground and sets the static `running` flag, which `isRunning` exposes. `onDestroy` clears the
 * flag and unregisters the receiver, so the calls rely on `onCreate` having run first.
 */
package com.evlerex.core_android.core.service.packages

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.log.AppLogger
import app.theme.NotificationIcons

/**
 * Foreground service that registers a [PackageListenerReceiver] for package added and removed broadcasts.
 */
class PackageListenerService : Service() {
    /**
     * Assigned in `onCreate` and read in `onDestroy` to unregister the same instance.
     */
    private lateinit var receiver: PackageListenerReceiver

    companion object {
        /**
         * Lives only as long as the process, so a new process starts with false until
         * `onStartCommand` runs.
         */
        private var running = false

        @JvmStatic
        fun isRunning() = running
    }

    /**
     * Creates the notification channel and starts this service in the foreground.
     */
    private fun showForegroundNotification(startId: Int) {
        // Any exception is logged and swallowed, and `onStartCommand` still sets `running` to true
        // afterwards.
        try {
            val channelId = "protect_package_listener"
            val name = "Example App"

            val channel = NotificationChannel(
                channelId,
                name,
                NotificationManager.IMPORTANCE_LOW
            )

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)

            val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(NotificationIcons.smallIcon)
                .setOngoing(false)
                .setAutoCancel(false)
                .setSilent(true)
                .setContentTitle(name)
                .build()

            // Assigning rather than or-ing replaces every flag the builder set, leaving only
            // `FLAG_NO_CLEAR` so clear-all does not dismiss it.
            notification.flags = Notification.FLAG_NO_CLEAR

            // From API 34 a foreground service type must be given. The notification id is
            // `startId`, which starts at 1 and so is never the 0 id that `startForeground`
            // rejects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompat.startForeground(
                    this,
                    startId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )
            } else {
                // Passing 0 supplies no service type on older releases.
                ServiceCompat.startForeground(
                    this,
                    startId,
                    notification,
                    0
                )
            }
        } catch (e: Exception) {
            AppLogger.logWarningWithThrowable(e, "PackageListenerService: Error starting service")
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        AppLogger.logInfo("PackageListenerService: Registering receiver")
        receiver = PackageListenerReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a "package:" URI, so without this scheme the filter would
            // match none of them.
            addDataScheme("package")
        }
        registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        AppLogger.logInfo("PackageListenerService: Unregistering receiver")
        running = false
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.logInfo("PackageListenerService: Starting foreground")
        showForegroundNotification(startId)
        running = true
        // `START_STICKY` asks the system to recreate the service after it is killed, calling
        // `onStartCommand` again with a null intent.
        return START_STICKY
    }

    /**
     * The system calls this when the service exceeds its foreground time limit. `stopSelf` ends
     * it, and `onDestroy` then unregisters the receiver.
     */
    override fun onTimeout(startId: Int) {
        AppLogger.logInfo("PackageListenerService: System timeout for service")
        stopSelf()
        super.onTimeout(startId)
    }
}
