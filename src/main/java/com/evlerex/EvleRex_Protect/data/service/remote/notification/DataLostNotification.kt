/*
 * Combines a title, body, AuthPush flag, link record and public-key record into one immutable
 * value.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

@Keep
data class DataLostNotification(
    val AuthPush: Boolean,
    val _links: LinksLostNotification,
    val body: String,
    val publicKey: PublicKeyLostNotification,
    val title: String
)
