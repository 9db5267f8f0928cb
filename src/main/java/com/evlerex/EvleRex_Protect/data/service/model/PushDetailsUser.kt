/*
 * Holds the user's email and display name, both as non-null strings.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsUser(
    val email: String,
    val displayName: String,
)
