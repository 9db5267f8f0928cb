/*
 * Carries id, type and a context record, while initiatedAt and expiresAt stay plain, unparsed
 * strings.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class DetailsLostNotification(
    val context: ContextLostNotification,
    val expiresAt: String,
    val id: String,
    val initiatedAt: String,
    val type: String
)
