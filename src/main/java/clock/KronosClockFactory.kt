package clock

import android.content.Context
import app.time.SharedPreferencesCache
import app.time.SystemClockImpl

object KronosClockFactory {
    @JvmStatic
    fun createClock(): Clock = SystemClockImpl()

    @JvmStatic
    fun createKronosClock(
        context: Context,
        syncListener: SyncListener? = null,
        ntpHosts: List<String> = KronosDefaults.getNtpHosts,
        minWaitTimeMs: Long = KronosDefaults.getMinWaitTimeMs,
        maxWaitTimeMs: Long = KronosDefaults.getMaxWaitTimeMs,
        requestTimeoutMs: Long = KronosDefaults.getRequestTimeoutMs,
        cacheTimeoutMs: Long = KronosDefaults.getCacheTimeoutMs,
    ): KronosClock {
        // This must stay a plain Clock, because KronosClockCreator.create throws for a
        // KronosClock.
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
