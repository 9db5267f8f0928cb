/*
 * Holds push-verification details; @Keep stops shrinking from removing it, and every field may be
 * null.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushVerificationDetailsResponse(
    val context: PushVerificationDetailsContext?,
    val expiresAt: String?,
    val initiatedAt: String?,
    val confirmationCode: String?,
    val type: String?
)
