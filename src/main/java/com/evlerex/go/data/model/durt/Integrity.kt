/*
 * Nested Gson object with three nullable strings, which DURTRegisterRequest sends under the
 * integrity key.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Integrity(
        @SerializedName("token")
        val token: String?,
        @SerializedName("nonce")
        val nonce: String?,
        @SerializedName("package_name")
        val package_name: String?
)
