/*
 * Builds clocks through static methods that Java code can call. createKronosClock takes the device
 * clock from createClock and wraps a private SharedPreferences file in SharedPreferencesCache to
 * store sync responses. It passes both, with the sync settings, to KronosClockCreator.create,
 * which rejects a KronosClock as the local clock.
 */
package clock

import android.content.Context
import app.time.SharedPreferencesCache
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.Clock
import com.lyft.kronos.DefaultParam
import com.lyft.kronos.KronosClock
import com.lyft.kronos.SyncListener

object KronosClockFactory {
    @JvmStatic
    fun createClock(): Clock = AndroidClockFactory.createDeviceClock()

    @JvmStatic
    fun createKronosClock(
        context: Context,
        syncListener: SyncListener? = null,
        ntpHosts: List<String> = DefaultParam.NTP_HOSTS,
        minWaitTimeMs: Long = DefaultParam.MIN_WAIT_TIME_BETWEEN_SYNC_MS,
        maxWaitTimeMs: Long = DefaultParam.MAX_NTP_RESPONSE_TIME_MS,
        requestTimeoutMs: Long = DefaultParam.TIMEOUT_MS,
        cacheTimeoutMs: Long = DefaultParam.CACHE_EXPIRATION_MS,
    ): KronosClock {
        // Each call makes a new device clock, which becomes the local time base that
        // KronosClockCreator shares with the NTP client and the cache.
        val systemClock = createClock()
        return KronosClockCreator.create(
            localClock = systemClock,
            syncResponseCache = SharedPreferencesCache(
                context.getSharedPreferences(
                    "com.lyft.kronos.shared_preferences",
                    Context.MODE_PRIVATE,
                ),
            ),
            syncListener,
            ntpHosts,
            minWaitTimeMs,
            maxWaitTimeMs,
            requestTimeoutMs,
            cacheTimeoutMs,
        )
    }
}
