/*
 * Extends AuthRequestBase and passes payloadUrl to its constructor; expiresAt stays a plain String
 * here.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep
import app.auth2.AuthRequestBase

@Keep
data class PendingAuth(
    val credentialId: String,
    val payloadUrl: String,
    val expiresAt: String,
) : AuthRequestBase(payloadUrl)
