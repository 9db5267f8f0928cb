/*
 * Stores kronos's sync cache as three long entries. Each getter reads straight from the
 * preferences, and each setter writes one key with apply(), which returns before the write reaches
 * disk.
 */
package app.time

import android.content.SharedPreferences
import com.lyft.kronos.SyncResponseCache

/**
 * Keeps the last NTP sync (device time, elapsed time and offset at that moment) in shared
 * preferences, so a restart can reuse it until it expires. 0 means no sync is stored.
 */
class SharedPreferencesCache(private val sharedPreferences: SharedPreferences) : SyncResponseCache {
    override var currentTime: Long
        get() = sharedPreferences.getLong(KEY_CURRENT_TIME, 0L)
        set(value) = sharedPreferences.edit().putLong(KEY_CURRENT_TIME, value).apply()

    override var elapsedTime: Long
        get() = sharedPreferences.getLong(KEY_ELAPSED_TIME, 0L)
        set(value) = sharedPreferences.edit().putLong(KEY_ELAPSED_TIME, value).apply()

    override var currentOffset: Long
        get() = sharedPreferences.getLong(KEY_OFFSET, 0L)
        set(value) = sharedPreferences.edit().putLong(KEY_OFFSET, value).apply()

    override fun clear() {
        // Removes every entry in the given preferences, not only the three keys below, so this
        // cache needs a preferences file of its own.
        sharedPreferences.edit().clear().apply()
    }

    private companion object {
        const val KEY_CURRENT_TIME = "current_time"
        const val KEY_ELAPSED_TIME = "elapsed_time"
        const val KEY_OFFSET = "current_offset"
    }
}
