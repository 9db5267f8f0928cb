// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no package
// registry serves: only the members the app calls. The Remote Config backend is
// RemoteConfigBackend, an in-process template of published parameters.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor(private val backend: RemoteConfigBackend) {
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var fetchedValues: Map<String, String>? = null
    private var lastFetchTimeMs: Long? = null
    private val activeValues = HashMap<String, String>()

    @Synchronized
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Fetches the published template unless the last fetch is younger than the minimum fetch
     * interval (then the cached fetch is used), and activates it. The result tells whether the
     * active values changed.
     */
    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        // Completes at once on the caller's thread and ignores fetchTimeoutInSeconds, unlike the
        // SDK, whose task completes only after a network fetch.
        val now = System.currentTimeMillis()
        val last = lastFetchTimeMs
        if (fetchedValues == null || last == null ||
            now - last >= settings.minimumFetchIntervalInSeconds * 1000
        ) {
            fetchedValues = backend.template()
            lastFetchTimeMs = now
        }
        val fetched = fetchedValues ?: emptyMap()
        if (fetched == activeValues) return Tasks.forResult(false)
        activeValues.clear()
        activeValues.putAll(fetched)
        return Tasks.forResult(true)
    }

    /** The active value, or "" when the key has none. */
    @Synchronized
    fun getString(key: String): String = activeValues[key] ?: ""

    /** True for an active value of 1, true, t, yes, y or on (any case); false otherwise. */
    @Synchronized
    fun getBoolean(key: String): Boolean =
        activeValues[key]?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
}
