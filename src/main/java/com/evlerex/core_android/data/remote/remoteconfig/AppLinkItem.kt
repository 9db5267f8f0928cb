/*
 * Gson model for one "apps" entry: a string id and an enabled flag.
 */
package com.evlerex.core_android.data.remote.remoteconfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppLinkItem(
    @SerializedName("id") val id: String,
    @SerializedName("enabled") val enabled: Boolean
)
