/*
 * Holds a resource's description and type, both as plain strings.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsResource(
    val description: String,
    val type: String,
)
