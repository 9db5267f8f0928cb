/*
 * WebAuthn assertion response fields, each held as a non-null string with no checks on its
 * encoding here.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushTransactionResponse(
    val authenticatorData: String,
    val clientDataJSON: String,
    val signature: String,
    val userHandle: String,
)
