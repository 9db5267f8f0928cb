// Stand-in for the Datadog Android SDK 1.x's RumMonitor (not served by any package registry): a
// monitor that writes the views it is told about to Android's log while Datadog collects.
package com.datadog.android.rum

import android.util.Log
import com.datadog.android.Datadog

class RumMonitor private constructor() {
    fun startView(key: Any, name: String, attributes: Map<String, Any?> = emptyMap()) {
        if (Datadog.isCollecting()) Log.i(TAG, "view start $name $attributes")
    }

    fun stopView(key: Any) {
        if (Datadog.isCollecting()) Log.i(TAG, "view stop ${key.javaClass.name}")
    }

    class Builder {
        fun build() = RumMonitor()
    }

    private companion object {
        const val TAG = "DatadogRum"
    }
}
