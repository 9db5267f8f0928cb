/*
 * Carries public-key request options in the shape of a WebAuthn assertion request, with a timeout;
 * @Keep keeps the field names when the code is shrunk.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class PublicKeyLostNotification (
    val allowCredentials: List<AllowCredentialLostNotification>,
    val challenge: String,
    val extensions: ExtensionsLostNotification,
    val rpId: String,
    val timeout: Int,
    val userVerification: String
)
