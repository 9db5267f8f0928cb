/*
 * Persists an AppAuth AuthState as JSON under the key "state" in an encrypted preferences file,
 * and remembers the last stored state in memory. Writes are serialized by a lock and committed
 * synchronously, so a failed write surfaces as an exception. The companion factory hands out one
 * weakly cached store built from the application context.
 */
package com.evlerex.android_oauth.data.oauth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import net.openid.appauth.AuthState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

/**
 * Stores the AppAuth [AuthState] in [EncryptedSharedPreferences].
 */
class AuthStateStore(context: Context) {
    private var prefs: SharedPreferences? = null
    private var lock: ReentrantLock? = null
    private var latestState: AtomicReference<AuthState?>

    init {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        prefs = EncryptedSharedPreferences.create(
            masterKeyAlias,
            "AuthState",
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        lock = ReentrantLock()
        latestState = AtomicReference()
    }

    private fun saveState(state: AuthState?) {
        lock?.lock()
        try {
            val editor = prefs?.edit()
            if (state == null) {
                editor?.remove("state")
            } else {
                editor?.putString("state", state.jsonSerializeString())
            }
            // commit() writes synchronously and returns false on failure, which makes check throw
            // IllegalStateException; the finally block still releases the lock.
            check(editor?.commit() != false) { "Failed to write state to shared prefs" }
        } finally {
            lock?.unlock()
        }
    }

    fun storeState(state: AuthState): AuthState {
        saveState(state)
        // Updated only after saveState returns, so a failed write leaves the in-memory state
        // unchanged.
        latestState.set(state)
        return state
    }

    // One weakly held instance, created from the application context.
    companion object Factory {
        private val cachedInstance: AtomicReference<WeakReference<AuthStateStore?>> =
            AtomicReference(WeakReference<AuthStateStore?>(null))

        fun getInstance(context: Context): AuthStateStore {
            // The weak reference may have been cleared by garbage collection, in which case a new
            // store is built and cached.
            var store = cachedInstance.get().get()
            if (store == null) {
                store = AuthStateStore(context.applicationContext)
                cachedInstance.set(WeakReference<AuthStateStore?>(store))
            }
            return store
        }
    }
}
