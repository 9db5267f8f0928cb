/*
 * Gson-mapped error body that carries only a result status, read from the "result" key.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep data class ErrorResponse(
    @SerializedName("result") val result: ResultValues
)
