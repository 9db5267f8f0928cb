/*
 * Holds incoming authentication requests in first-in, first-out order and keeps out duplicates by
 * auth id. enqueue first fills in a request's auth id from its URL. It then rejects the request if
 * that id is already waiting or is the one currently being handled. Only accepted requests notify
 * the listener. dequeue and isEmpty read the same LinkedList, which is the only state.
 */
package app.notification.queue

import android.net.Uri
import app.auth2.AuthRequestBase
import app.log.AppLogger
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth
import java.util.LinkedList
import java.util.Queue

class NotificationQueue {

    private val queue: Queue<AuthRequestBase> = LinkedList<AuthRequestBase>()

    fun enqueue(notification: AuthRequestBase, notificationQueueListener: NotificationQueueListener, activeAuthId: String?) {
        // Must run before the checks below because it overwrites authId, which they compare. The
        // returned value is ignored because the object is changed in place.
        extractAuthId(notification)

        AppLogger.logInfo("Notification Queue: Adding Notification to the queue")

        if (queue.any { it.authId == notification.authId } ) {
            AppLogger.logInfo("Notification Queue: Adding Notification to the queue failed because Auth Id already exist in the Queue")
            return
        } else if (notification.authId != activeAuthId) {
            // An id is blocked only while it is queued or active. Once it is dequeued and no
            // longer active, the same id can be queued again.
            queue.add(notification)
            notificationQueueListener.onNewNotificationAdded()
        } else {
            AppLogger.logInfo("Notification Queue: Adding Notification to the queue failed because Auth Id already exist in the Queue")
        }
    }

    fun dequeue(): AuthRequestBase? {
        AppLogger.logInfo("Notification Queue: Getting Notification from the queue")
        // poll returns null on an empty queue instead of throwing.
        return queue.poll()
    }

    fun extractAuthId(notification: AuthRequestBase): AuthRequestBase {
        // parsing the payloadUrl from the PendingAuth object
        if (notification is PendingAuth) {
            // For a PendingAuth, url is replaced by payloadUrl, so any earlier url value is lost
            // before parsing.
            notification.url = notification.payloadUrl
        }

        // The auth id is taken from the fourth path segment of the url, when present.
        val url = Uri.parse(notification.url)
        val pathSegments = url.getPathSegments()

        if (pathSegments.size >= 4) {
            // For example, a path /a/b/c/d gives segments [a, b, c, d] and id d. With fewer than
            // four segments, authId keeps whatever value it already had.
            notification.authId = pathSegments[3]
        }
        return notification
    }

    fun isEmpty(): Boolean {
        AppLogger.logInfo("Notification Queue: Checking if queue is Empty")
        return queue.isEmpty()
    }
}
