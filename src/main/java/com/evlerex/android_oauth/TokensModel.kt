/*
 * Groups the access, refresh and ID token strings into one immutable value.
 */
package com.evlerex.android_oauth

import androidx.annotation.Keep

@Keep
data class TokensModel(
    val accessToken: String,
    val refreshToken: String,
    val idToken: String,
)
