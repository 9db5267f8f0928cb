/*
 * Reads two Firebase Remote Config values: a switch for the app link policy and a list of
 * organization ids. Neither method fetches anything; each reads the value the Remote Config
 * instance currently holds.
 */
package app.support

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

class RemoteConfigPolicy {
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    fun getAppLinkOrgIds(): List<String> {
        val appLinkOrgIdData = remoteConfig.getString(CONFIG_APP_LINK_ORG_IDS)
        // The value must be a JSON array of strings, e.g. ["a","b"] gives [a, b]. Any exception
        // while parsing or converting, such as non-array JSON, yields an empty list.
        return try {
            Gson().fromJson(
                appLinkOrgIdData,
                Array<String>::class.java
            ).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun isAppLinkPolicyEnabled(): Boolean {
        // Returns false when no value is set, which is Remote Config's boolean default.
        return remoteConfig.getBoolean(CONFIG_ENABLE_APP_LINK_POLICY)
    }

    companion object {
        private const val CONFIG_ENABLE_APP_LINK_POLICY = "enable_app_link_policy"
        private const val CONFIG_APP_LINK_ORG_IDS = "app_link_org_ids"
    }
}
