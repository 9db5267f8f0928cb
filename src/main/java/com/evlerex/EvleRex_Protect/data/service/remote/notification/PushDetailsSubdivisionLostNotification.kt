/*
 * Holds a subdivision's name and ISO code as plain strings, neither of them nullable.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class PushDetailsSubdivisionLostNotification(
    val name: String,
    val isoCode: String
)
