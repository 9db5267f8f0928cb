// Stand-in for the Datadog Android SDK 1.x's Configuration (not served by any package registry):
// the features switched on and the builder calls the app makes.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.rum.tracking.ViewTrackingStrategy

class Configuration private constructor(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val trackInteractions: Boolean,
    val trackLongTasks: Boolean,
    val viewTrackingStrategies: List<ViewTrackingStrategy>,
    val site: DatadogSite,
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean,
    ) {
        private var trackInteractions = false
        private var trackLongTasks = false
        /**
         * In the SDK a later useViewTrackingStrategy call replaces the earlier strategy; this list
         * keeps every one given.
         */
        private val viewTrackingStrategies = mutableListOf<ViewTrackingStrategy>()
        private var site = DatadogSite.US1

        fun trackInteractions() = apply { trackInteractions = true }

        fun trackLongTasks() = apply { trackLongTasks = true }

        /** Each strategy given is used. */
        fun useViewTrackingStrategy(strategy: ViewTrackingStrategy) = apply { viewTrackingStrategies.add(strategy) }

        fun useSite(site: DatadogSite) = apply { this.site = site }

        fun build() = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled,
            trackInteractions, trackLongTasks, viewTrackingStrategies.toList(), site,
        )
    }
}
