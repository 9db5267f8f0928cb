/*
 * Groups a city, a country and a list of subdivisions, each its own nested class.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class LocationLostNotification(
    val city: CityLostNotification,
    val country: CountryLostNotification,
    val subdivisions: List<PushDetailsSubdivisionLostNotification>,
)
