/*
 * Holds a country's name and ISO code; every location requires one.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsCountry(
    val name: String,
    val isoCode: String,
)
