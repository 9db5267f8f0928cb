/*
 * Wraps a list of PendingAuth entries; the type allows the list to be empty.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class PendingAuthorizations(
    val pendingAuth: List<PendingAuth>
)
