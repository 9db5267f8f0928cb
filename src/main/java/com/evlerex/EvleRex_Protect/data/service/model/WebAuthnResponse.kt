/*
 * Top-level WebAuthn reply pairing the public key options with their _links.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class WebAuthnResponse(
    val publicKey: WebAuthnPublicKey,
    val _links: WebAuthnLinks
)
