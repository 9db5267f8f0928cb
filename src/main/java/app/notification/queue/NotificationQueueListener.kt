/*
 * Two signals let a listener react when a request is queued and again when it has been handled.
 */
package app.notification.queue

/**
 * Told by NotificationQueue when a request is queued, and by the screens when one is done.
 */
interface NotificationQueueListener {
    fun onNewNotificationAdded()

    fun onNotificationActionDone()
}
