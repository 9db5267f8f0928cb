/*
 * Holds a city name; PushDetailsLocation makes the city itself optional.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsCity(
    val name: String,
)
