/*
 * Keeps one browser app-link policy key in each installed package's managed restrictions in step
 * with that package's restriction flag. If the repository reports no unrestricted packages, it
 * returns false and changes nothing. Otherwise it walks the package map, adds or removes the
 * policy key in each package's current bundle, and writes every bundle back. A true result only
 * means a pass ran, not that any bundle changed.
 */
package app.applinks

import android.content.Context
import androidx.core.os.bundleOf
import app.log.AppLogger
import app.restrictions.RestrictionsRepositoryImpl

class SetAppLinkPoliciesUseCase(private val appContext: Context) {
    private val restrictionsRepository = RestrictionsRepositoryImpl()

    fun updatePolicies(): Boolean {
        val hasUnrestrictedPackages = restrictionsRepository.hasUnrestrictedPackages(context = appContext)
        if (!hasUnrestrictedPackages) {
            AppLogger.logInfo("SetAppLinkPoliciesUseCase: AppLinks policies are already up to date")
            return false
        }
        val map = restrictionsRepository.getInstalledPackageMap(context = appContext)
        AppLogger.logInfo("SetAppLinkPoliciesUseCase: Settings restrictions for ${map.size} apps")
        map.entries.forEach { (packageName, isAccessRestricted) ->
            val restrictions =
                restrictionsRepository.getRestrictions(context = appContext, packageName = packageName) ?: bundleOf()
            // The flag is compared with true, so a null flag is handled like false and the policy
            // key is removed.
            if (isAccessRestricted == true) {
                // The value is a JSON array of two objects, each holding one login URL.
                restrictions.putString(
                    "com.android.browser:EnterpriseAuthenticationAppLinkPolicy",
                    "[{\"url\": \"https://login.vendor.example/android-app\" }, {\"url\": \"https://login.eu.vendor.example/android-app\" }]"
                )
            } else {
                restrictions.remove("com.android.browser:EnterpriseAuthenticationAppLinkPolicy")
            }
            // Every package in the map is written back, including those whose bundle did not
            // change.
            restrictionsRepository.applyRestrictions(appContext, packageName, restrictions)
        }
        return true
    }
}
