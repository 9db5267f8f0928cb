/*
 * Holds only the organization name shown in a push context.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsOrg(
    val name: String,
)
