/*
 * Gson object describing the device: OS name, OS version and client version as strings, plus a
 * disk-encryption Boolean, with snake_case JSON keys.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DURTDeviceInfo(
        @SerializedName("os")
        val os: String,
        @SerializedName("os_version")
        val os_version: String,
        @SerializedName("client_version")
        val client_version: String,
        @SerializedName("disk_encryption")
        val disk_encryption: Boolean
)
