/*
 * Sends all app logging through Timber's static calls, so what appears depends on which Timber
 * trees are planted.
 */
package app.log

import timber.log.Timber

// Custom app Logging class to abstract the third-party, Timber.
object AppLogger {
    fun logDebugTagged(tag: String?, message: String?) {
        // A null tag falls back to "Protect"; Timber keeps the tag only for this next log call.
        Timber.tag(tag ?: "Protect")
            .d(message)
    }

    fun logError(message: String?) {
        Timber.e(message)
    }

    fun logErrorWithThrowable(throwable: Throwable?, message: String?) {
        Timber.e(throwable, message)
    }

    fun logInfo(message: String?) {
        Timber.i(message)
    }

    fun logInfoWithParams(message: String?, vararg params: Any?) {
        Timber.i(message, *params)
    }

    fun logWarning(message: String?) {
        Timber.w(message)
    }

    fun logWarningWithThrowable(throwable: Throwable?, message: String?) {
        Timber.w(throwable, message)
    }
}
