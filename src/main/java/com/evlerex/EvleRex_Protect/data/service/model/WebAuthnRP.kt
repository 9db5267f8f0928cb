/*
 * Holds the WebAuthn relying party's id and name as non-null strings.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class WebAuthnRP(
    val id: String,
    val name: String
)
