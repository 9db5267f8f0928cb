// Stand-in for the Datadog Android SDK 1.x's Logger (not served by any package registry): the
// builder calls and members the app uses. While Datadog collects (initialized, consent granted,
// logs enabled), a log at or above the minimum priority goes to Android's log with the logger's
// tags and attributes.
package com.datadog.android.log

import android.util.Log
import com.datadog.android.Datadog

class Logger private constructor(
    private val name: String,
    private val datadogLogsEnabled: Boolean,
    private val minPriority: Int,
) {
    private val tags = LinkedHashSet<String>()
    private val attributes = LinkedHashMap<String, Any?>()

    @Synchronized
    fun addTag(key: String, value: String) {
        tags.add("$key:$value")
    }

    @Synchronized
    fun addAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    @Synchronized
    fun log(priority: Int, message: String, throwable: Throwable? = null) {
        if (!datadogLogsEnabled || priority < minPriority) return
        if (Datadog.configuration?.logsEnabled != true || !Datadog.isCollecting()) return
        val text = buildString {
            append(message)
            if (tags.isNotEmpty()) append(" tags=").append(tags.joinToString(","))
            if (attributes.isNotEmpty()) append(" attributes=").append(attributes)
            if (throwable != null) append('\n').append(Log.getStackTraceString(throwable))
        }
        Log.println(priority, name, text)
    }

    class Builder {
        private var name = "Datadog"
        private var datadogLogsEnabled = true
        private var minPriority = -1

        fun setLoggerName(name: String) = apply { this.name = name }

        fun setDatadogLogsEnabled(enabled: Boolean) = apply { datadogLogsEnabled = enabled }

        /** No tracer runs here, so there is no trace to bundle with a log. */
        fun setBundleWithTraceEnabled(enabled: Boolean) = this

        fun setDatadogLogsMinPriority(minPriority: Int) = apply { this.minPriority = minPriority }

        fun build() = Logger(name, datadogLogsEnabled, minPriority)
    }
}
