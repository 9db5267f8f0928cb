/*
 * Reads this app's managed configuration through the platform RestrictionsManager, from a single
 * lazily created instance. Each successful read also stores the manifest's restriction entries in
 * the companion, and getEntries returns that cache. getEntries stays null until readRestrictions
 * has reached the restrictions service at least once.
 */
package app.managed

import android.content.Context
import android.content.RestrictionEntry
import android.content.RestrictionsManager
import android.os.Bundle
import androidx.core.content.ContextCompat

class AppRestrictionsReader private constructor() {
    companion object {
        @Volatile
        private var INSTANCE: AppRestrictionsReader? = null

        @Volatile
        private var manifestRestrictionsEntries: List<RestrictionEntry>? = null

        fun getInstance(): AppRestrictionsReader {
            // Double-checked creation: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two racing threads from each creating
            // one.
            return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: AppRestrictionsReader().also { INSTANCE = it }
                }
        }

        /**
         * The locked branch only re-reads the same field, so the result is null until
         * cacheManifestEntries has run.
         */
        fun getEntries(): List<RestrictionEntry>? =
            manifestRestrictionsEntries ?: synchronized(this) {
                manifestRestrictionsEntries
            }

        fun cacheManifestEntries(entries: List<RestrictionEntry>) =
            synchronized(this) {
                manifestRestrictionsEntries = entries
            }
    }

    fun readRestrictions(context: Context): Bundle? {
        // Returns null without touching the cache when the restrictions service is unavailable.
        val restrictionsManager = ContextCompat.getSystemService(context, RestrictionsManager::class.java)
            ?: return null
        val bundle = restrictionsManager.applicationRestrictions
        val packageName = context.applicationContext.packageName
        // The cache is overwritten on every read, so it reflects the most recent manifest query.
        cacheManifestEntries(restrictionsManager.getManifestRestrictions(packageName))
        return bundle
    }

    fun getRestrictionString(
        appRestrictions: Bundle,
        restrictionKey: String
    ): String? =
        if (appRestrictions.containsKey(restrictionKey)) {
            // Bundle.getString also gives null when the key holds a non-string value.
            appRestrictions.getString(restrictionKey)
        } else {
            null
        }
}
