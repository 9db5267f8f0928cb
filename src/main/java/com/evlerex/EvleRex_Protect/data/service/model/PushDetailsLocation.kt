/*
 * Country is required, while city and subdivisions are nullable, so readers must handle their
 * absence.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsLocation(
    val country: PushDetailsCountry,
    val city: PushDetailsCity?,
    val subdivisions: List<PushDetailsSubdivision>?,
)
