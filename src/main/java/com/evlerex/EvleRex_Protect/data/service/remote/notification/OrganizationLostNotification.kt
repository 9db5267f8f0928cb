/*
 * Holds id, logoUrl and name as plain strings, kept whole through code shrinking.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class OrganizationLostNotification(
    val id: String,
    val logoUrl: String,
    val name: String,
)
