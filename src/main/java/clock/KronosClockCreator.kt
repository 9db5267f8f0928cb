package clock

import app.time.NtpClock
import app.time.ntp.NtpService
import com.lyft.kronos.Clock
import com.lyft.kronos.ClockFactory
import com.lyft.kronos.KronosClock
import com.lyft.kronos.SyncListener
import com.lyft.kronos.SyncResponseCache

internal object KronosClockCreator {

    /**
     * Creates a KronosClock instance
     *
     * @param localClock Clock to use for getting the time. It should implement Clock instead of KronosClock
     * @param syncResponseCache Store and retrieve last sync data
     * @param syncListener Notifies when sync has changed
     * @param ntpHosts List of NTP hosts
     * @param minWaitTimeMs Min wait time between syncs
     * @param maxWaitTimeMs Longest NTP response time accepted
     * @param requestTimeoutMs Request timeout for host
     * @param cacheTimeoutMs Cache timeout
     */
    @SuppressWarnings("LongParameterList")
    fun create(
        localClock: Clock,
        syncResponseCache: SyncResponseCache,
        syncListener: SyncListener?,
        ntpHosts: List<String>,
        minWaitTimeMs: Long,
        maxWaitTimeMs: Long,
        requestTimeoutMs: Long,
        cacheTimeoutMs: Long,
    ): KronosClock {
        // Only a plain Clock is accepted; a KronosClock throws IllegalArgumentException before
        // anything is built.
        if (localClock is KronosClock) {
            throw IllegalArgumentException("Local clock should implement Clock instead of KronosClock")
        }
        // kronos's SNTP client and service are internal to it; its public ClockFactory builds
        // them. One localClock instance feeds the client, the response cache and the returned
        // NtpClock, so all timestamps share one time base.
        val sntpService = NtpService(
            ClockFactory.createKronosClock(
                localClock,
                syncResponseCache,
                syncListener,
                ntpHosts,
                requestTimeoutMs = requestTimeoutMs,
                minWaitTimeBetweenSyncMs = minWaitTimeMs,
                cacheExpirationMs = cacheTimeoutMs,
                maxNtpResponseTimeMs = maxWaitTimeMs,
            ),
        )
        // Hosts and timing limits pass through unchanged; no range checks happen here.
        return NtpClock(sntpService, localClock)
    }
}
