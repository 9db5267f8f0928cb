/*
 * Typed accessors over the injected SharedPreferences, one key per property. Setters write with
 * apply(), so the in-memory value can be read at once while the disk write happens later. Defaults
 * mark unset values: null for the strings, -1 for the order, false for managed and true for
 * enabled.
 */
package app.teldeno

import android.content.SharedPreferences

class DurtPreferences(encryptedSharedPreferences: SharedPreferences) {
    private val preferences = encryptedSharedPreferences

    var systemId: String?
        get() = preferences.getString("systemId", null)
        set(systemId) = preferences.edit().putString("systemId", systemId).apply()

    var durtEmail: String?
        get() = preferences.getString("durtEmail", null)
        set(email) = preferences.edit().putString("durtEmail", email).apply()

    var durtName: String?
        get() = preferences.getString("durtName", "Vendor App")
        set(name) = preferences.edit().putString("durtName", name).apply()

    var durtToken: String?
        get() = preferences.getString("durtToken", null)
        set(token) = preferences.edit().putString("durtToken", token).apply()

    var organizationId: String?
        get() = preferences.getString("organizationId", null)
        set(organizationId) = preferences.edit().putString("organizationId", organizationId).apply()

    /**
     * Write-only here; the stored value is never read back by this class.
     */
    fun setUvTime(uvTime: Long) = preferences.edit().putLong("uvTime", uvTime).apply()

    var durtOrder: Int
        get() = preferences.getInt("durtOrder", -1)
        set(order) = preferences.edit().putInt("durtOrder", order).apply()

    var isAppManaged: Boolean
        get() = preferences.getBoolean("isAppManaged", false)
        set(isAppManaged) = preferences.edit().putBoolean("isAppManaged", isAppManaged).apply()

    var isDurtEnabled: Boolean
        get() = preferences.getBoolean("isDurtEnabled", true)
        set(isDurtEnabled) = preferences.edit().putBoolean("isDurtEnabled", isDurtEnabled).apply()

    companion object
}
