package app.notification.queue

/**
 * Host of the sign-in request queue: told when a request was queued, and when the one on screen
 * has been answered so the next can be taken.
 */
interface NotificationQueueListener {
    fun onNotificationQueued()

    fun onNotificationActionDone()
}
