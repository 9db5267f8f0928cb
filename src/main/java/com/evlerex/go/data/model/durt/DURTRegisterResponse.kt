/*
 * Gson response body holding one required string under the key durt.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DURTRegisterResponse(
        @SerializedName("durt")
        val durt: String
)
