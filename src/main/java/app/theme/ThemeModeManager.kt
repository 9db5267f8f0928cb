/*
 * Saves the chosen night-mode value in the "ProtectApp" preferences and applies it through
 * AppCompatDelegate; setAndApplyDisplayMode writes first and then applies.
 */
package app.theme

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

class ThemeModeManager {
    fun getDisplayMode(context: Context): Int {
        // Defaults to MODE_NIGHT_NO when nothing has been saved.
        return context
            .getSharedPreferences("ProtectApp", Context.MODE_PRIVATE)
            .getInt("displayMode", AppCompatDelegate.MODE_NIGHT_NO)
    }

    fun setDisplayMode(context: Context, mode: Int) {
        // commit() writes synchronously, so the value is on disk before setAndApplyDisplayMode
        // applies it.
        context
            .getSharedPreferences("ProtectApp", Context.MODE_PRIVATE)
            .edit()
            .putInt("displayMode", mode)
            .commit()
    }

    // Stored display modes: 1 = light, 2 = dark, 3 = follow system
    fun applyNightMode(mode: Int) {
        // Only 3, MODE_NIGHT_YES and MODE_NIGHT_NO are handled; any other value is still stored
        // but leaves the current default night mode unchanged.
        when (mode) {
            3 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
            AppCompatDelegate.MODE_NIGHT_YES -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            AppCompatDelegate.MODE_NIGHT_NO -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }

    fun setAndApplyDisplayMode(activity: Activity, mode: Int) {
        setDisplayMode(activity, mode)
        applyNightMode(mode)
    }
}
