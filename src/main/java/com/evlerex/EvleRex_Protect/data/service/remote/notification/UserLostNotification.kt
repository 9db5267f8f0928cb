/*
 * Holds the user identity fields: display name, email, id and type, all non-nullable strings.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class UserLostNotification (
    val displayName: String,
    val email: String,
    val id: String,
    val type: String)
