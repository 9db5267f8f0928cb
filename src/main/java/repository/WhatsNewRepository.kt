/*
 * Decides which new-feature notices to show, using WhatsNewPrefs and the account DAO.
 * getNewFeatures returns at most UNIFIED. It includes it only when the feature has not been marked
 * seen and some stored configuration has isPushTotpMerged set. The seen check runs first, so the
 * database is queried only while the feature is unseen.
 */
package repository

import android.content.Context
import app.account.dao.AccountDao
import app.log.AppLogger
import app.prefs.WhatsNewPrefs
import com.evlerex.EvleRex_Protect.ui.whatsnew.NewFeature

class WhatsNewRepository(private val whatsNewSharedPreferences: WhatsNewPrefs, private val accountDao: AccountDao) {

    /**
     * Returns the new features that are available and not yet seen
     */
    fun getNewFeatures(context: Context): List<NewFeature> {
        val newFeatures = mutableListOf<NewFeature>()

        if (!isFeatureSeen(context, NewFeature.UNIFIED)) {
            if (isFeatureAvailable(context)) {
                newFeatures.add(NewFeature.UNIFIED)
            }
        }

        if (newFeatures.isNotEmpty()) {
            // Logs only when there is something to show, so an empty result writes no log line.
            AppLogger.logInfo("WhatsNewRepository::checkIfFeatureNeedsToBeShown Features: $newFeatures")
        }

        return newFeatures
    }

    fun shouldShowWhatsNew(context: Context): Boolean {
        return !whatsNewSharedPreferences.isWhatsNewSeen(context)
    }

    fun markFeatureSeen(context: Context, feature: NewFeature) {
        whatsNewSharedPreferences.markFeatureSeen(context, feature)
    }

    /**
     * Writes the What's New seen flag through markWhatsNewSeen; this method clears nothing.
     */
    fun resetWhatsNewState(context: Context) {
        whatsNewSharedPreferences.markWhatsNewSeen(context)
    }

    private fun isFeatureSeen(context: Context, feature: NewFeature): Boolean {
        return whatsNewSharedPreferences.isFeatureSeen(context, feature)
    }

    private fun isFeatureAvailable(@Suppress("UNUSED_PARAMETER") context: Context): Boolean {
        // Loads every configuration row; an empty table gives false, so UNIFIED is left out.
        return accountDao.getAllConfigurations().any { it.isPushTotpMerged }
    }
}
