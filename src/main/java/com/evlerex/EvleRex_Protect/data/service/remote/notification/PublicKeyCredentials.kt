/*
 * Holds a credential's type and id, both as plain strings, kept through shrinking.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class PublicKeyCredentials(
    val type: String,
    val id: String,
)
