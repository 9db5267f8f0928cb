/*
 * Tracks in the "ProtectApp" preferences whether the what's-new screen and each NewFeature have
 * been seen; every flag reads false until marked, and the mark methods only ever set true.
 */
package app.prefs

import android.content.Context
import com.evlerex.EvleRex_Protect.ui.whatsnew.NewFeature

class WhatsNewPrefs {

    fun isFeatureSeen(context: Context, feature: NewFeature): Boolean {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            // Each feature's key is its enum name, so renaming a NewFeature constant makes that
            // feature read as unseen again.
            return it.getBoolean(feature.name, false)
        }
    }

    fun isWhatsNewSeen(context: Context): Boolean {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            return it.getBoolean(WHATS_NEW_SEEN_KEY, false)
        }
    }

    fun markFeatureSeen(context: Context, feature: NewFeature) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(feature.name, true)
            commit()
        }
    }

    fun markWhatsNewSeen(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(WHATS_NEW_SEEN_KEY, true)
            commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val WHATS_NEW_SEEN_KEY = "whatsNewSeen"
    }

}
