/*
 * Describes the WebAuthn user by display name, id and name, none nullable.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class WebAuthnUser(
    val displayName: String,
    val id: String,
    val name: String
)
