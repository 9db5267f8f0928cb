/*
 * Gson model of the TOTP get-or-create response, mapping the JSON fields issuer, secret and email
 * one-to-one onto non-null strings.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.totp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TotpSecret(
    @SerializedName("issuer") val issuer: String,
    @SerializedName("secret") val secret: String,
    @SerializedName("email") val email: String
)
