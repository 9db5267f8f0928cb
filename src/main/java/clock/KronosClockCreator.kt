package clock

import app.time.NtpClock
import com.lyft.kronos.internal.ntp.SntpClient
import com.lyft.kronos.internal.ntp.SntpResponseCacheImpl
import com.lyft.kronos.internal.ntp.SntpServiceImpl
import ntp.DnsResolver
import ntp.SntpPacketFactory

internal object KronosClockCreator {

    /**
     * Creates a KronosClock instance
     *
     * @param localClock Clock to use for getting the time. It should implement Clock instead of KronosClock
     * @param syncResponseCache Store and retrieve last sync data
     * @param syncListener Notifies when sync has changed
     * @param ntpHosts List of NTP hosts
     * @param minWaitTimeMs Min wait time between syncs
     * @param maxWaitTimeMs Max wait time between syncs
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
        val sntpPacketFactory = SntpPacketFactory()
        val sntpClient = SntpClient(localClock, DnsResolver(), sntpPacketFactory)
        // One localClock instance feeds the client, the response cache and the returned NtpClock,
        // so all timestamps share one time base.
        val sntpService = SntpServiceImpl(
            sntpClient,
            localClock,
            SntpResponseCacheImpl(syncResponseCache, localClock),
            syncListener,
            ntpHosts,
            minWaitTimeMs,
            maxWaitTimeMs,
            requestTimeoutMs,
            cacheTimeoutMs,
        )
        // Hosts and timing limits pass through unchanged; no range checks happen here.
        return NtpClock(sntpService, localClock)
    }
}
