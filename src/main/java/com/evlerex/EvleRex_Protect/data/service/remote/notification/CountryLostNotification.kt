/*
 * Pairs a country isoCode string with a name; neither may be null.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class CountryLostNotification(
    val isoCode: String,
    val name: String
)
