/*
 * Holds the public-key request options of a notification; unlike PublicKeyLostNotification it has
 * no timeout, and VerificationNotification.isValid checks several of these fields.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class RemoteNotificationPublicKey(
    val allowCredentials: List<PublicKeyCredentials>,
    val challenge: String,
    val rpId: String,
    val extensions: PublicKeyExtensions,
    val userVerification: String
)
