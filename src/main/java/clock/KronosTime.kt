package clock

/**
 * When was the data retrieved and when was the last sync if successful
 *
 * @param posixTimeMs Current Posix time in Unix milliseconds
 * @param timeSinceLastNtpSyncMs The time elapsed since the last NTP Sync completed, in ms
 */
data class KronosTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?,
)
