/*
 * Pairs a data part with a details part, both typed as nested classes.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class LostNotification(
    val data: DataLostNotification,
    val details: DetailsLostNotification,
)
