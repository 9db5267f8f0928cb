package app.prefs

import android.content.Context

/**
 * Simple pref to indicate the user has allowed diagnostic data to be shared
 */
class DiagnosticsPrefs {

    // assume that we do share diagnostics ... unless the setting exists and is false
    fun isShareDiagnosticData(context: Context): Boolean {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            // Several prefs classes share the ProtectApp file, so DIAGNOSTIC_DATA_KEY must not
            // match a key used by another class.
            return it.getBoolean(DIAGNOSTIC_DATA_KEY, true)
        }
    }

    /**
     * commit() writes synchronously and blocks the calling thread until done.
     */
    fun setShareDiagnosticData(context: Context, value: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(DIAGNOSTIC_DATA_KEY, value)
            commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val DIAGNOSTIC_DATA_KEY = "shareDiagnosticData"
    }

}
