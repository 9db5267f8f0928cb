/*
 * Decides whether the user counts as having accepted the terms. A stored terms version of 1
 * settles it. Otherwise, any entry in either of two SharedPreferences files left by a React Native
 * build counts as acceptance, and the acceptance is written back so later calls take the quick
 * path. A failed write still returns true, while a failed read returns false.
 */
package repository

import android.content.Context
import app.log.AppLogger
import app.prefs.TermsPrefs

class VersionCheckRepository(private val gettingStartedSharedPreferences: TermsPrefs) {
    /**
     * Checks if the terms and conditions have been accepted.
     * @return True if terms are accepted, false otherwise.
     */
    fun isTermsVersionChecked(context: Context): Boolean {
        // Only exactly 1 counts; any other stored value, such as 0 or 2, falls through to the
        // React Native check.
        val isVersionChecked = gettingStartedSharedPreferences.getTermsVersion(context) == 1
        return if (isVersionChecked) {
            true
        } else {
            try {// Users with React Native app data count as having accepted the terms
                // A preferences file that does not exist reads as an empty map, so a fresh install
                // gets false.
                val totpPreferences = context.getSharedPreferences("RN_KEYCHAIN", Context.MODE_PRIVATE)
                val pushPreferences = context.getSharedPreferences("key.to.alias.mapper", Context.MODE_PRIVATE)

                if (totpPreferences.all.isNotEmpty() || pushPreferences.all.isNotEmpty()) {
                    try {
                        gettingStartedSharedPreferences.markTermsAccepted(context)
                        true
                    } catch (e: Exception) {
                        AppLogger.logWarningWithThrowable(
                            e,
                            "VersionCheckRepository::checkIfTermsVersionIsChecked " +
                                    "... Failed to retrieve RN shared preferences",
                        )
                        // Acceptance is still reported when saving fails, so the next call runs
                        // the React Native check again.
                        true
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(
                    e,
                    "VersionCheckRepository::checkIfTermsVersionIsChecked " +
                            "... Failed to retrieve RN shared preferences",
                )
                false
            }
        }
    }
}
