/*
 * Holds the OpenID Connect settings for the AppAuth flow: a fixed redirect URI and scopes,
 * endpoints formed by appending paths to one base URL, and a connection factory. get picks the EU
 * or default client ID from the flag. It reads any stored base URL again on every call.
 */
package com.evlerex.android_oauth.data.oauth

import android.content.Context
import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.connectivity.ConnectionBuilder

/**
 * The OIDC provider's endpoints and this app's client settings: a default set and an EU set.
 * The provider's base URL is the "oauthUrl" setting in the "core" preferences when one is stored,
 * else the region's own host.
 */
class OAuthConfiguration private constructor(baseUrl: String, val clientId: String?) {
    val redirectUri: Uri? = Uri.parse("com.evlerex.jumpcloudprotect://oauth")
    val scope: String? = "openid email profile"
    /**
     * baseUrl is used as given, so a base B gives B/oauth2/auth, and a base ending in a slash
     * gives two slashes before oauth2.
     */
    val authEndpointUri: Uri? = Uri.parse("$baseUrl/oauth2/auth")
    val tokenEndpointUri: Uri? = Uri.parse("$baseUrl/oauth2/token")
    val registrationEndpointUri: Uri? = null
    val endSessionEndpointUri: Uri? = Uri.parse("$baseUrl/oauth2/sessions/logout")

    /**
     * Opens https connections, and plain http only to a provider on this device.
     */
    val connectionBuilder = ConnectionBuilder { uri ->
        require(uri.scheme == "https" || uri.host == "127.0.0.1" || uri.host == "localhost") {
            "only https connections are permitted"
        }
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
            // The timeouts are in milliseconds: 15 s to connect and 10 s for each read.
            connectTimeout = 15000
            readTimeout = 10000
            // Redirects are not followed, so a 3xx reply goes back to the caller instead of moving
            // the request to another host or to plain http.
            instanceFollowRedirects = false
        }
    }

    companion object {
        fun get(context: Context, isEu: Boolean): OAuthConfiguration {
            // A stored URL overrides both regions, so once one is set, isEu changes only the
            // client ID.
            val stored = context.getSharedPreferences("core", Context.MODE_PRIVATE).getString("oauthUrl", null)
            return if (isEu) {
                OAuthConfiguration(stored ?: "https://login.eu.vendor.example", "go-android-eu")
            } else {
                OAuthConfiguration(stored ?: "https://login.vendor.example", "go-android")
            }
        }
    }
}
