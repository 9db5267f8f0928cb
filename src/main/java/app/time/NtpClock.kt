/*
 * Adapts an NtpService to the Kronos clock interface: wall-clock reads come from the NTP service
 * when it has a time and otherwise from fallbackClock, while sync, background sync and shutdown
 * are forwarded to the service.
 */
package app.time

import app.time.ntp.NtpService
import com.lyft.kronos.Clock
import com.lyft.kronos.KronosClock
import com.lyft.kronos.KronosTime

class NtpClock(private val ntpService: NtpService, private val fallbackClock: Clock) : KronosClock {
    override fun getCurrentTime(): KronosTime {
        // When the NTP service has no time yet, wrap fallbackClock.getCurrentTimeMs() with a null
        // second value instead.
        return ntpService.getKronosTime() ?: KronosTime(fallbackClock.getCurrentTimeMs(), null)
    }

    override fun getCurrentTimeMs(): Long {
        // Defers to the KronosClock default implementation instead of reading either source
        // directly.
        return super.getCurrentTimeMs()
    }

    /**
     * Null while the NTP service has no time; there is no fallback here.
     */
    override fun getCurrentNtpTimeMs(): Long? = ntpService.getKronosTime()?.posixTimeMs

    override fun getElapsedTimeMs(): Long {
        // Elapsed time always comes from fallbackClock, never from NTP.
        return fallbackClock.getElapsedTimeMs()
    }

    override fun sync(): Boolean = ntpService.sync()

    override fun syncInBackground() {
        this.ntpService.syncInBackground()
    }

    override fun shutdown() {
        ntpService.shutdown()
    }
}
