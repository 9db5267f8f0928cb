/*
 * Gson target for the JWT claims sub, email and auth_time; all are nullable, and auth_time is read
 * into authTime as a string.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep data class JwtClaims(
    @SerializedName("sub") val sub: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("auth_time") val authTime: String?
)
