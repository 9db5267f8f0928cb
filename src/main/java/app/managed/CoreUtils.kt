/*
 * Helpers that read identity and delegation state from managed configuration. Both identity checks
 * create a fresh restrictions read through AppRestrictionsReader, falling back to an empty Bundle
 * so that a missing service simply yields null values. Failures are turned into null or false
 * instead of being thrown.
 */
package app.managed

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Bundle
import app.log.AppLogger
import com.evlerex.core_android.extensions.toBase64
import okio.ByteString.Companion.decodeHex

object CoreUtils {
    fun getOrganizationId(context: Context): String? {
        val appRestrictionsReader = AppRestrictionsReader.getInstance()
        // An empty Bundle makes a missing restrictions service look the same as an unset key.
        val appRestrictions = appRestrictionsReader.readRestrictions(context) ?: Bundle()
        return try {
            appRestrictionsReader.getRestrictionString(appRestrictions, "organizationId")
        } catch (exception: Exception) {
            null
        }
    }

    fun hasManagedConfigurationScope(context: Context): Boolean =
        try {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // A null admin asks for the scopes delegated to this package itself; a
            // SecurityException or missing service ends up in the catch and gives false.
            val scopes = devicePolicyManager.getDelegatedScopes(null, context.packageName)
            scopes.contains(DevicePolicyManager.DELEGATION_APP_RESTRICTIONS)
        } catch (exception: Exception) {
            AppLogger.logWarningWithThrowable(exception, "CoreUtils: hasManagedConfigurationScope exception")
            false
        }

    // Both IDs must be present and valid hex to count as a complete identity
    fun hasCompleteIdentity(context: Context): Boolean {
        val appRestrictionsReader = AppRestrictionsReader.getInstance()
        val appRestrictions = appRestrictionsReader.readRestrictions(context) ?: Bundle()
        // decodeHex rejects odd-length or non-hex input, for example "abc" throws while "0a1b"
        // decodes to two bytes; the exception is caught and the ID counts as absent.
        val organizationId = try {
            appRestrictionsReader.getRestrictionString(appRestrictions, "organizationId")
                ?.decodeHex()
                ?.toByteArray()
                ?.toBase64()
        } catch (exception: Exception) {
            null
        }
        val systemId = try {
            appRestrictionsReader.getRestrictionString(appRestrictions, "systemId")
                ?.decodeHex()
                ?.toByteArray()
                ?.toBase64()
        } catch (exception: Exception) {
            null
        }
        // Only whether each conversion succeeded matters; the Base64 strings are discarded.
        return organizationId != null && systemId != null
    }
}
