package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep
import app.notification.parse.BaseNotification
import java.io.Serializable

@Keep
class AuthenticationNotification(
    _links: RemoteNotificationLinks,
    publicKey: RemoteNotificationPublicKey
) : BaseNotification(_links, publicKey), Serializable {

    val notificationType: PushNotificationAction
        get() = PushNotificationAction.AUTHENTICATION

    /**
     * Valid only when the finish link and publicKey's challenge, rpId, extensions and
     * allowCredentials are all non-null; a null _links or publicKey fails too.
     */
    override fun isValid(): Boolean {
        return _links?.finish != null &&
                publicKey?.challenge != null &&
                publicKey.rpId != null &&
                publicKey.extensions != null &&
                publicKey.allowCredentials != null
    }
}
