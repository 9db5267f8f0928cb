/*
 * Writes and reads per-app managed restrictions through DevicePolicyManager. A companion set
 * records which packages last received the EnterpriseAuthenticationAppLinkPolicy key. That set is
 * shared by all instances and lives only in memory, so it starts empty in each new process.
 * hasUnrestrictedPackages compares the set against the filtered list of installed apps.
 */
package app.restrictions

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import app.log.AppLogger
import app.allowlist.AppAllowlist
import app.repository.RestrictionsRepository

class RestrictionsRepositoryImpl : RestrictionsRepository {
    override fun clearRestriction(packageName: String) {
        restrictedPackages.remove(packageName)
    }

    override fun applyRestrictions(context: Context, packageName: String, restrictions: Bundle): Boolean {
        val devicePolicyManager = context
            .getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        try {
            // The set is updated only after this call succeeds; if it throws, tracking stays
            // unchanged and false is returned.
            devicePolicyManager.setApplicationRestrictions(null, packageName, restrictions)
            if (restrictions.containsKey("com.android.browser:EnterpriseAuthenticationAppLinkPolicy")) {
                restrictedPackages.add(packageName)
            } else {
                restrictedPackages.remove(packageName)
            }
        } catch (e: Exception) {
            AppLogger.logWarning(
                "RestrictionsRepositoryImpl: Exception, Error setting " +
                    "app restriction",
            )
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun getRestrictions(context: Context, packageName: String): Bundle? {
        val devicePolicyManager = context
            .getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        var currentRestrictions: Bundle? = null
        try {
            // When the call throws, the variable stays null and null is returned.
            currentRestrictions = devicePolicyManager.getApplicationRestrictions(null, packageName)
        } catch (e: Exception) {
            AppLogger.logWarning(
                "RestrictionsRepositoryImpl: Exception, Error getting app restriction",
            )
            e.printStackTrace()
        }
        return currentRestrictions
    }

    fun getInstalledPackageMap(context: Context): Map<String, Boolean> {
        // Keeps launchable apps, keeps system apps without a launcher entry only if allowlisted,
        // and keeps all other non-system apps. Every value is true, so the map works as a set of
        // package names.
        return context.packageManager
            .getInstalledApplications(0)
            .filter { applicationInfo ->
                when {
                    // Apps with a launcher entry are always included
                    context.packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null -> true
                    // Get System apps if the package is included to allowlist
                    (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 -> AppAllowlist.getAllowedPackages()
                        .contains(applicationInfo.packageName)

                    else -> true
                }
            }
            .associate { it.packageName to true }
    }

    fun hasUnrestrictedPackages(context: Context): Boolean {
        val packages = getInstalledPackageMap(context)

        // A size mismatch counts as unrestricted even when the set holds extra packages that are
        // no longer installed. With equal sizes, any installed package missing from the set
        // decides: for example, 3 installed apps and a set of 3 that includes one uninstalled
        // package give true.
        return if (packages.size != restrictedPackages.size) true
        else packages.any { (key, _) -> key !in restrictedPackages }
    }

    companion object {
        private val restrictedPackages = mutableSetOf<String>()
    }
}
