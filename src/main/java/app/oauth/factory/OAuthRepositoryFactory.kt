/*
 * Builds an OAuthManager from the application context and core preferences; each call returns a
 * new instance.
 */
package app.oauth.factory

import android.content.Context
import app.security.prefs.CorePreferences
import com.evlerex.android_oauth.data.oauth.OAuthManager

object OAuthRepositoryFactory {
    fun create(appContext: Context, corePreferences: CorePreferences): OAuthManager {
        return OAuthManager(appContext, corePreferences)
    }
}
