/*
 * Organization details for a push verification, where even the name may be null.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushVerificationDetailsOrg(
    val name: String?,
)
