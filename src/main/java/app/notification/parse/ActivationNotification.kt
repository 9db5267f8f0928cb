package app.notification.parse

import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationLinks
import com.evlerex.EvleRex_Protect.data.service.remote.notification.RemoteNotificationPublicKey

/**
 * Class representing a [BaseNotification] for [PushNotificationAction.ACTIVATION].
 *
 * @param _links The remote notification links.
 * @param publicKey The remote notification public key.
 */
class ActivationNotification(
    _links: RemoteNotificationLinks,
    publicKey: RemoteNotificationPublicKey
) : BaseNotification(_links, publicKey) {
    /**
     * An activation counts as valid only when the finish link and these four public key fields are
     * all present.
     */
    public override fun isValid(): Boolean {
        return listOf(
            _links.finish,
            publicKey.challenge,
            publicKey.rpId,
            publicKey.extensions,
            publicKey.allowCredentials
        ).all { it != null }
    }
}
