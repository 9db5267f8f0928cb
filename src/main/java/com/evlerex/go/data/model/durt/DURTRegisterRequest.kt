/*
 * Gson registration body that combines a map of JSONWebKey arrays, the org and device IDs, a
 * nested DURTDeviceInfo, a token and an Integrity block.
 */
package com.evlerex.go.data.model.durt

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.fusionauth.jwks.domain.JSONWebKey

@Keep
data class DURTRegisterRequest(
        @SerializedName("duk")
        val duk: Map<String, Array<JSONWebKey>>,
        @SerializedName("org_id")
        val orgId: String,
        @SerializedName("device_id")
        val deviceId: String,
        @SerializedName("device_info")
        val deviceInfo: DURTDeviceInfo,
        @SerializedName("token")
        val token: String,
        @SerializedName("integrity")
        val integrity: Integrity
)
