/*
 * Groups a WebAuthn challenge with its relying party and user, all non-null.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class WebAuthnPublicKey(
    val challenge: String,
    val rp: WebAuthnRP,
    val user: WebAuthnUser
)
