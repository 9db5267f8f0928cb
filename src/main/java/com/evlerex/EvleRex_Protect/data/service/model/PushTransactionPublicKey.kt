/*
 * Public-key credential in the WebAuthn assertion shape; type falls back to public-key when no
 * value is passed.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushTransactionPublicKey(
    val id: String,
    val rawId: String,
    val response: PushTransactionResponse,
    val type: String = "public-key"
)
