/*
 * Gson response body with a required durt string and a session string that may be null.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DURTAccessResponse(
        @SerializedName("durt")
        val durt: String,
        @SerializedName("session")
        val session: String?
)
