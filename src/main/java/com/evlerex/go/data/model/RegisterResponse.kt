/*
 * Gson-mapped register reply holding a result status and an optional durt string.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep data class RegisterResponse(
    @SerializedName("result") val result: ResultValues,
    @SerializedName("durt") val durt: String?
)
