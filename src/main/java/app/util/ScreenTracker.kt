/*
 * Logs a screen_name analytics event, but only for MainActivity instances whose analytics object
 * is non-null.
 */
package app.util

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlerex.EvleRex_Protect.ui.MainActivity

fun Activity.logScreenView(screenName: String) {
    if (this is MainActivity) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
        analytics?.logEvent("screen_name", bundle)
    }
}
