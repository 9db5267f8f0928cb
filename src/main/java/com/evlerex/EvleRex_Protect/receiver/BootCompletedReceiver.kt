/*
 * Starts the package listener as a foreground service after device boot when the app qualifies.
 * onReceive filters for the boot action, shouldStartService applies its gates in order (complete
 * identity, managed configuration scope, then the remote config policy), and startService skips
 * the launch if the service already reports running.
 */
package com.evlerex.EvleRex_Protect.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log.AppLogger
import app.managed.CoreUtils
import app.support.RemoteConfigPolicy
import com.evlerex.core_android.core.service.packages.PackageListenerService

class BootCompletedReceiver : BroadcastReceiver() {
    private val appLinksPolicy = RemoteConfigPolicy()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED && context != null) {
            AppLogger.logInfo("BootCompletedReceiver: Received BOOT COMPLETED, starting foreground service")
            if (shouldStartService(context)) {
                startService(context)
            }
        }
    }

    private fun shouldStartService(context: Context): Boolean {
        if (!CoreUtils.hasCompleteIdentity(context)) {
            AppLogger.logInfo("BootCompletedReceiver: App is NOT managed")
            return false
        }

        if (!CoreUtils.hasManagedConfigurationScope(context)) {
            AppLogger.logInfo("BootCompletedReceiver: App does not have configuration scope delegate")
            return false
        }

        // An enabled policy admits every organization, so the organization ID lookup below only
        // runs when the policy is off.
        if (appLinksPolicy.isAppLinkPolicyEnabled()) {
            return true
        }

        val organizationId = CoreUtils.getOrganizationId(context)
        val appLinkOrgIds = appLinksPolicy.getAppLinkOrgIds()

        // With the policy off, the app qualifies only if its organization ID appears in the remote
        // list.
        return if (appLinkOrgIds.contains(organizationId)) {
            true
        } else {
            AppLogger.logInfo("BootCompletedReceiver: OrgId not enrolled for AppLinksPolicy")
            false
        }
    }

    private fun startService(context: Context) {
        // Returns early so a service that reports itself running is not started again.
        if (PackageListenerService.isRunning()) {
            return
        }

        val serviceIntent = Intent(context, PackageListenerService::class.java)
        context.startForegroundService(serviceIntent)
    }

    companion object
}
