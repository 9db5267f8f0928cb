/*
 * Names the user in push-verification details, and both of its fields may be null.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushVerificationDetailsUser(
    val displayName: String?,
    val type: String?
)
