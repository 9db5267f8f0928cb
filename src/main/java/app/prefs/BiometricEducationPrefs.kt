/*
 * Records in the "ProtectApp" preferences whether biometric education has been shown; the read
 * returns false until a value is written.
 */
package app.prefs

import android.content.Context

class BiometricEducationPrefs {

    fun isBiometricEducationShown(context: Context): Boolean {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            return it.getBoolean(BIOMETRIC_EDUCATION_SHOWN_KEY, false)
        }
    }

    fun setBiometricEducationShown(context: Context, value: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(BIOMETRIC_EDUCATION_SHOWN_KEY, value)
            // commit writes synchronously, so a read made right after this call sees the new
            // value.
            commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val BIOMETRIC_EDUCATION_SHOWN_KEY = "biometricEducationShown"
    }

}
