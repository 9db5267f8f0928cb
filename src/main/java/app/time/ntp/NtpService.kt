/*
 * Wraps a KronosClock so callers get NTP time only after a sync has succeeded, and passes sync,
 * background sync and shutdown straight through.
 */
package app.time.ntp

import com.lyft.kronos.KronosClock
import com.lyft.kronos.KronosTime

/**
 * The NTP time source behind NtpClock: kronos's SNTP service, reached through the clock its public
 * ClockFactory builds around it.
 */
class NtpService(private val kronosClock: KronosClock) {
    /** The NTP-corrected time, or null while no sync has succeeded (or the cached one expired). */
    fun getKronosTime(): KronosTime? =
        kronosClock.getCurrentTime().takeIf { it.timeSinceLastNtpSyncMs != null }

    /**
     * Blocks until the attempt ends and reports whether it succeeded, so it belongs off the main
     * thread.
     */
    fun sync(): Boolean = kronosClock.sync()

    /**
     * Returns at once; a sync that succeeds shows up in later getKronosTime calls.
     */
    fun syncInBackground() = kronosClock.syncInBackground()

    fun shutdown() = kronosClock.shutdown()
}
