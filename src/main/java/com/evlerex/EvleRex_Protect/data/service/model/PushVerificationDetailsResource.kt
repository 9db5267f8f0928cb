/*
 * Describes the resource under push verification; description and type are both nullable.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushVerificationDetailsResource(
    val description: String?,
    val type: String?,
)
