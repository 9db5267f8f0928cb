/*
 * Watches app install and uninstall events to keep each package's stored restrictions in step.
 * `onReceive` takes the package name from the intent data, then branches on the action. On install
 * it reads the package's current restrictions, adds a browser authentication app-link policy entry
 * and writes the bundle back. On removal it clears the package's stored restriction.
 */
package com.evlerex.core_android.core.service.packages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.log.AppLogger
import app.repository.RestrictionsRepository
import app.restrictions.RestrictionsRepositoryImpl

class PackageListenerReceiver : BroadcastReceiver() {
    private val metadataSource: RestrictionsRepository = RestrictionsRepositoryImpl()

    companion object

    private fun extractPackageName(intent: Intent): String? {
        // Package broadcasts carry data such as "package:com.example.app", which becomes
        // "com.example.app"; with no data the result is null and `onReceive` stops.
        return intent.dataString?.removePrefix("package:")
    }

    private fun loadPackageBundle(context: Context, packageName: String): Bundle {
        // A null result from the repository becomes an empty bundle, so the policy key is still
        // written for packages with no prior restrictions.
        return metadataSource.getRestrictions(context, packageName) ?: bundleOf()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == null || context == null) return

        AppLogger.logInfo("PackageListenerReceiver: Intent data: ${intent.data}")

        val packageName = extractPackageName(intent) ?: return

        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                val bundle = loadPackageBundle(context, packageName)
                // Enterprise authentication app link policy handed to the browser's managed configuration
                bundle.putString(
                    "com.android.browser:EnterpriseAuthenticationAppLinkPolicy",
                    """[{"url": "https://go.vendor.example/android-app" }, {"url": "https://go.eu.vendor.example/android-app" }]"""
                )
                val applyRestrictions = metadataSource.applyRestrictions(context, packageName, bundle)

                // Only success is logged; a false result from `applyRestrictions` passes silently.
                if (applyRestrictions) {
                    AppLogger.logInfo("PackageListenerReceiver: Package Added")
                }
            }
            Intent.ACTION_PACKAGE_REMOVED -> {
                metadataSource.clearRestriction(packageName)
                AppLogger.logInfo("PackageListenerReceiver: Package Removed")
            }
        }
    }
}
