/*
 * Holds one subdivision's name and ISO code; a location may list several.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsSubdivision(
    val name: String,
    val isoCode: String,
)
