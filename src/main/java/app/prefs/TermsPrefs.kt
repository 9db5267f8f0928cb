/*
 * Stores terms acceptance as an int in the "ProtectApp" preferences: the read returns 0 when
 * nothing is stored, and 1 after markTermsAccepted.
 */
package app.prefs

import android.content.Context

/**
 * Simple pref to indicate the user has accepted terms.
 */
class TermsPrefs {

    fun getTermsVersion(context: Context): Int {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            return it.getInt(TERMS_VERSION_KEY, 0)
        }
    }

    fun markTermsAccepted(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            // Writes the fixed value 1, whatever was stored before.
            putInt(TERMS_VERSION_KEY, 1)
            commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val TERMS_VERSION_KEY = "termsVersionKey"
    }

}
