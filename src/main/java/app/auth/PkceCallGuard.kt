package app.auth

import app.log.AppLogger

/**
 * Remembers only the most recent value. For the sequence A, B, A, the second A counts as new.
 */
class PkceCallGuard {

    @Volatile
    private var lastPkce: String? = null

    private fun readLastPkce(): String? {
        synchronized(this) { return lastPkce }
    }

    /**
     * Returns true if this PKCE value was already handled,
     * otherwise stores it and allows the call.
     */
    @Synchronized
    fun isDuplicate(pkce: String): Boolean {
        // The read and the later store are under one lock, so a concurrent call with the same
        // value sees it stored.
        if (pkce == readLastPkce()) {
            AppLogger.logWarning("MiddleWare: Call is handled")
            return true
        }
        storePkce(pkce)
        AppLogger.logInfo("MiddleWare: New Call")
        return false
    }

    @Synchronized
    fun storePkce(pkce: String) {
        lastPkce = pkce
    }
}
