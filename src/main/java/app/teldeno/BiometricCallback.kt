/*
 * The outcome comes as a single flag, so a callback cannot tell failure from cancellation.
 */
package app.teldeno

/**
 * Receives the outcome of the biometric or device-credential prompt.
 */
interface BiometricCallback {
    fun onResult(success: Boolean)
}
