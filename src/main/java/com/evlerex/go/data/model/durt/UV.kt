/*
 * Gson model with a single Boolean read or written under the key applied.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UV(
        @SerializedName("applied")
        val applied: Boolean
)
