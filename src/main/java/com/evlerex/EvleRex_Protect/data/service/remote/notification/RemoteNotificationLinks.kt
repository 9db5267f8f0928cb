/*
 * Holds the links of a notification: finish is required, and details may be null.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class RemoteNotificationLinks(
    val finish: String,
    val details: String?
)
