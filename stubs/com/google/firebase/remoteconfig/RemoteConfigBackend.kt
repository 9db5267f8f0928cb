// Stand-in for the Firebase Remote Config backend (the console's published template), which can't
// be reached here. It starts with no parameters published; FirebaseRemoteConfig fetches from it.
package com.google.firebase.remoteconfig

object RemoteConfigBackend {
    private val published = HashMap<String, String>()

    /** Publishes a new template: these parameters replace the previous ones. */
    @Synchronized
    fun publish(parameters: Map<String, String>) {
        published.clear()
        published.putAll(parameters)
    }

    @Synchronized
    internal fun template(): Map<String, String> = HashMap(published)
}
