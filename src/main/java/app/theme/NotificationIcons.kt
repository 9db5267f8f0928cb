/*
 * Keeps the drawable id used as the small icon of notifications in one place.
 */
package app.theme

import com.evlerex.EvleRex_Protect.R

/**
 * Icons of the app's notifications.
 */
object NotificationIcons {
    val smallIcon: Int = R.drawable.ic_notification
}
