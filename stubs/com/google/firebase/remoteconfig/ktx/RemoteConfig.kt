// Stand-in for Firebase Remote Config's Kotlin helpers (com.google.firebase:firebase-config-ktx,
// not served by any package registry): Firebase.remoteConfig and remoteConfigSettings { }.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.RemoteConfigBackend

/**
 * Built directly on RemoteConfigBackend here, whereas the library's Firebase.remoteConfig returns
 * FirebaseRemoteConfig.getInstance() for the default FirebaseApp.
 */
private val instance by lazy { FirebaseRemoteConfig(RemoteConfigBackend) }

/** The one Remote Config client of the app. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = instance

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
