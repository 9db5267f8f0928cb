/*
 * Stores the "goUrl" string in the private "core" SharedPreferences file; reads return null until
 * it is set, and writes go out asynchronously through apply().
 */
package app.security.prefs

import android.content.Context
import android.content.SharedPreferences

class CorePreferences(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "core",
        Context.MODE_PRIVATE
    )

    fun getGoUrl(): String? {
        return preferences.getString("goUrl", null)
    }

    fun setGoUrl(url: String?) {
        preferences.edit().putString("goUrl", url).apply()
    }
}
