/*
 * Pairs a push request's context with its start and expiry times, both kept as strings.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushAuthenticationDetailsResponse(
    val context: PushDetailsContext,
    val expiresAt: String,
    val initiatedAt: String,
)
