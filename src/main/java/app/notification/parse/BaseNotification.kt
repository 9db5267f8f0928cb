package app.notification.parse

import app.auth2.AuthRequestBase
import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationLinks
import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationPublicKey

/**
 * Class representing base information about a remote notification.
 *
 * @constructor Creates a base notification object.
 * @property _links The remote notification links.
 * @property publicKey The remote notification public key.
 */
abstract class BaseNotification(
    val _links: RemoteNotificationLinks,
    val publicKey: RemoteNotificationPublicKey,
    var action: String? = null
) : AuthRequestBase(_links.details ?: "") {

    /**
     * Checks whether the current instance is valid.
     *
     * @return true if the instance is valid, false otherwise.
     */
    abstract fun isValid(): Boolean
}
