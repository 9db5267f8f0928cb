/*
 * Gson model for a config object whose "apps" array holds app-link items.
 */
package com.evlerex.core_android.data.remote.remoteconfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppLinkConfig(@SerializedName("apps") val apps: List<AppLinkItem>)
