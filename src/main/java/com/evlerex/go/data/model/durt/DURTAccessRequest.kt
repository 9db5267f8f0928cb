/*
 * Gson request body that sends a single required string under the JSON key token.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DURTAccessRequest(
        @SerializedName("token")
        val token: String
)
