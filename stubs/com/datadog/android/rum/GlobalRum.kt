// Stand-in for the Datadog Android SDK 1.x's GlobalRum (not served by any package registry): the
// one registered RUM monitor.
package com.datadog.android.rum

object GlobalRum {
    @Volatile
    internal var monitor: RumMonitor? = null
        private set

    /** Registers the monitor unless one is registered already; true when it was registered. */
    @Synchronized
    fun registerIfAbsent(rumMonitor: RumMonitor): Boolean {
        if (monitor != null) return false
        monitor = rumMonitor
        return true
    }
}
