/*
 * Models a verification push notification: the links and public-key options go to
 * BaseNotification, the type is fixed to VERIFICATION, and isValid checks the fields needed before
 * the notification is used.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep
import app.notification.parse.BaseNotification
import java.io.Serializable

@Keep
class VerificationNotification(
    _links: RemoteNotificationLinks,
    publicKey: RemoteNotificationPublicKey
) : BaseNotification(_links, publicKey), Serializable {

    /**
     * Has no backing field, so the type is computed on each read and never stored or serialized.
     */
    val notificationType: PushNotificationAction
        get() =  PushNotificationAction.VERIFICATION

    /**
     * Returns true only when finish, challenge, rpId, extensions and allowCredentials are all
     * non-null; details and userVerification are not checked. The && chain stops at the first
     * false check, so once publicKey?.challenge is non-null, publicKey can be read directly.
     */
    override fun isValid(): Boolean =
        _links?.finish != null
                && publicKey?.challenge != null
                && publicKey.rpId != null
                && publicKey.extensions != null
                && publicKey.allowCredentials != null
}
