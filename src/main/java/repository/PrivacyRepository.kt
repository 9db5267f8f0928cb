/*
 * Keeps the diagnostic-sharing choice and the device UUID behind one class, and reads and writes
 * them through the injected preference stores. Changing the choice saves it first. Then it either
 * starts Datadog diagnostics tagged with the device UUID or revokes tracking consent.
 */
package repository

import android.content.Context
import app.prefs.DiagnosticsPrefs
import app.prefs.SecureAppStore
import app.support.DatadogSetup

class PrivacyRepository(
    private val deviceUUIDsharedPreferences: SecureAppStore,
    private val settingsPrivacySharedPreferences: DiagnosticsPrefs,
    private val diagnosticAndUsageDataUtil: DatadogSetup,
) {
    /**
     * Each call goes to the store; nothing is cached in this class.
     */
    fun getDeviceUuid(context: Context): String {
        return deviceUUIDsharedPreferences.getOrCreateDeviceUuid(context)
    }

    fun isSettingsPrivacyEnabled(context: Context): Boolean {
        return settingsPrivacySharedPreferences.isShareDiagnosticData(context)
    }

    fun setPrivacyEnabled(context: Context, isEnabled: Boolean) {
        // The flag is saved before diagnostics change, so it stays stored even if initialize or
        // revokeTrackingConsent throws.
        settingsPrivacySharedPreferences.setShareDiagnosticData(context, isEnabled)
        updateDiagnostics(isEnabled, context)
    }

    private fun updateDiagnostics(isEnabled: Boolean, context: Context) {
        if (isEnabled) {
            diagnosticAndUsageDataUtil.initialize(context, getDeviceUuid(context))
        } else {
            diagnosticAndUsageDataUtil.revokeTrackingConsent()
        }
    }
}
