/*
 * Carries two plain string fields, details and finish, kept through code shrinking.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class LinksLostNotification(
    val details: String,
    val finish: String,
)
