/*
 * Decides whether a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss'Z' lies more than 60 seconds
 * in the past.
 */
package app.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateExpiryChecker {
    fun isExpired(date: String): Boolean {
        val sdf: DateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.getDefault()
        )
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Malformed text makes parse throw ParseException rather than return null. Example: a time
        // 90 s ago gives diff 90000 > 60000, so it counts as expired, while future times give a
        // negative diff and count as valid.
        val inputDate = sdf.parse(date) ?: return true
        val currentDate = Date()
        val diff = currentDate.time - inputDate.time
        // dates older than one minute count as expired
        return diff > 60000L
    }
}
