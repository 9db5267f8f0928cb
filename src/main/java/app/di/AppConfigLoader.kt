/*
 * Reads managed app restrictions for an activity and copies three values into this object:
 * systemId, organizationId and isAppManaged. load asks AppRestrictionsReader for the restriction
 * bundle, and only when one comes back does applyRestrictions walk the declared entries and send
 * each known key to its reader. Each reader takes the bundle's value when the key is present and
 * otherwise the entry's selected value. Until load runs with a non-null bundle, the properties
 * keep their initial null or false.
 */
package app.di

import android.app.Activity
import android.content.RestrictionEntry
import android.os.Bundle
import app.log.AppLogger
import app.managed.AppRestrictionsReader

class AppConfigLoader(private val activity: Activity) {
    var organizationId: String? = null
        private set

    var systemId: String? = null
        private set

    private var isAppManaged: Boolean = false
    private fun applyRestrictions(restrictions: Bundle?) {
        // If getEntries returns null, nothing is read. Keys other than the three matched below are
        // only logged.
        AppRestrictionsReader.getEntries()?.forEach { restrictionEntry ->
            AppLogger.logDebugTagged(
                tag = "AppConfigForEMM",
                message = "key: ${restrictionEntry.key}"
            )
            when (restrictionEntry.key) {
                "systemId" -> readSystemId(
                    restrictionEntry,
                    restrictions
                )

                "isAppManaged" -> readIsAppManaged(
                    restrictionEntry,
                    restrictions
                )

                "organizationId" -> readOrganizationId(
                    restrictionEntry,
                    restrictions
                )

                else -> {}
            }
        }
    }

    private fun readIsAppManaged(
        restrictionEntry: RestrictionEntry,
        restrictions: Bundle?
    ) {
        // The containsKey check matters because a missing key would make getBoolean return false.
        // With the check, it falls back to the entry's selectedState instead.
        isAppManaged = if (restrictions != null && restrictions.containsKey("isAppManaged"))
            restrictions.getBoolean("isAppManaged")
        else restrictionEntry.selectedState
    }

    private fun readOrganizationId(
        restrictionEntry: RestrictionEntry,
        restrictions: Bundle?
    ) {
        // A key that is present but holds null yields null here. The entry's selectedString is
        // used only when the key is absent.
        organizationId = if (restrictions != null && restrictions.containsKey("organizationId"))
            restrictions.getString("organizationId")
        else restrictionEntry.selectedString
    }

    private fun readSystemId(
        restrictionEntry: RestrictionEntry,
        restrictions: Bundle?
    ) {
        systemId = if (restrictions != null && restrictions.containsKey("systemId"))
            restrictions.getString("systemId")
        else restrictionEntry.selectedString
    }

    /**
     * Does nothing when readRestrictions returns null, so earlier values stay. It can be called
     * again to reapply the current restrictions.
     */
    fun load() {
        AppRestrictionsReader.getInstance().readRestrictions(activity)?.let {
            applyRestrictions(it)
        }
    }
}
