/*
 * Answers lock and authentication questions from BiometricManager, KeyguardManager and
 * PowerManager, and keeps no state between calls. The biometric checks query only strong
 * biometrics. The device-secure check asks BiometricManager about device credentials above Android
 * Q, and falls back to the keyguard's secure flag on Q and older.
 */
package app.lock

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.util.Log
import androidx.biometric.BiometricManager

object LockStateChecker {
    private fun getBiometricStatus(context: Context): Int {
        val manager: BiometricManager = BiometricManager.from(context)
        return manager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG,
            )
    }

    private fun getAuthenticatorStatus(context: Context): Int {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val manager: BiometricManager = BiometricManager.from(context)
            manager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        } else {
            // On Q and older, -1 stands for not secure, and only a secure keyguard maps to
            // BIOMETRIC_SUCCESS, so isDeviceSecure can compare against a single value.
            var authStatus = -1
            val keyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (keyguardManager.isKeyguardSecure) {
                authStatus = BiometricManager.BIOMETRIC_SUCCESS
            }
            authStatus
        }
    }

    fun isBiometricUnavailable(context: Context): Boolean {
        // The status is queried up to twice. The result is true only for missing or unavailable
        // hardware, so not-enrolled and other errors return false.
        return (getBiometricStatus(context) == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) ||
            (getBiometricStatus(context) == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE)
    }

    fun isBiometricReady(context: Context): Boolean {
        return getBiometricStatus(context) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun isPhoneLocked(context: Context): Boolean {
        var isPhoneLocked = false

        val keyguardManager =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // A locked keyguard or a non-interactive screen both count as locked; for example, screen
        // off with no keyguard still returns true.
        if (keyguardManager.isKeyguardLocked) {
            isPhoneLocked = true
        } else {
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isInteractive) {
                isPhoneLocked = true
            }
        }
        val statusString = if (isPhoneLocked) "locked" else "unlocked"
        Log.d("isPhoneLocked", String.format("Now device is %s.", statusString))

        return isPhoneLocked
    }

    fun isDeviceSecure(context: Context): Boolean {
        return getAuthenticatorStatus(context) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
