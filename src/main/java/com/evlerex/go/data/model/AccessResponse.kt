/*
 * Gson-mapped access reply holding a result status and an optional session string.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep data class AccessResponse(
    @SerializedName("result") val result: ResultValues,
    @SerializedName("session") val session: String?
)
