/*
 * Gson-mapped request body holding a required command string plus optional pkce, audience (JSON
 * "aud") and state values.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep data class AccessRequest(
    @SerializedName("cmd") val cmd: String,
    @SerializedName("pkce") val pkce: String?,
    @SerializedName("aud") val audience: String?,
    @SerializedName("state") val state: String?
)
