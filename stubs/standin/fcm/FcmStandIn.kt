/*
 * Stands in for what Google's push service (FCM) does on Google's servers: it issues this device's
 * registration token (as firebase-messaging's FirebaseInstanceIdInternal, which FirebaseMessaging
 * asks for the token) and delivers the pushes a server sends to that token to the app's
 * FirebaseMessagingService as a RemoteMessage, on the main thread. Pushes wait in the inbox until
 * a service is attached. The real firebase-messaging client does everything else.
 * FcmStandInRegistrar is listed under the app's ComponentDiscoveryService; the app's own
 * FirebaseInitProvider starts FirebaseApp from the project settings in its resources.
 */
package standin.fcm

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

object FcmStandIn : FirebaseInstanceIdInternal {
    private val installationId = UUID.randomUUID().toString()

    @Volatile
    private var token: String = newToken()

    private val inbox = ConcurrentLinkedQueue<RemoteMessage>()

    @Volatile
    private var service: FirebaseMessagingService? = null

    private fun newToken(): String {
        val bytes = ByteArray(48).also { SecureRandom().nextBytes(it) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    /** The token this device currently holds. */
    val currentToken: String get() = token

    /** The app's messaging service, as FCM starts it; queued pushes are handed over now. */
    fun attach(messagingService: FirebaseMessagingService?) {
        service = messagingService
        deliverQueued()
    }

    /**
     * Issues a new token for this device, as FCM does when it rotates one, and tells the app's
     * service. Pushes to the old token are no longer delivered.
     */
    fun rotateToken(): String {
        val fresh = newToken()
        token = fresh
        service?.let { s -> Handler(Looper.getMainLooper()).post { s.onNewToken(fresh) } }
        return fresh
    }

    /**
     * Sends a data push to a device token. Returns false when the token is not registered (as
     * FCM answers for an unknown or replaced token).
     */
    fun send(deviceToken: String, data: Map<String, String>): Boolean {
        if (deviceToken != token) return false
        val message = RemoteMessage.Builder("$deviceToken@fcm.local")
            .setMessageId(UUID.randomUUID().toString())
            .setData(data)
            .build()
        inbox.add(message)
        deliverQueued()
        return true
    }

    /** Takes the oldest push not yet delivered to a service (for a run with no service attached). */
    fun takeQueued(): RemoteMessage? = inbox.poll()

    private fun deliverQueued() {
        val s = service ?: return
        while (true) {
            val message = inbox.poll() ?: return
            // Each push reaches onMessageReceived on the main thread here, whereas
            // firebase-messaging calls onMessageReceived on a background worker thread.
            Handler(Looper.getMainLooper()).post { s.onMessageReceived(message) }
        }
    }

    override fun getId(): String = installationId
    override fun getToken(): String = token
    override fun getTokenTask(): Task<String> = Tasks.forResult(token)
    override fun deleteToken(senderId: String, scope: String) {
        token = newToken()
    }
    /**
     * The listener is dropped, so FirebaseMessaging is never told of a token change this way,
     * unlike the real component; only rotateToken reaches the service's onNewToken.
     */
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) = Unit
}

/** Offers the token stand-in to FirebaseMessaging through Firebase's component discovery. */
class FcmStandInRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> =
        listOf(Component.of(FcmStandIn, FirebaseInstanceIdInternal::class.java))
}
