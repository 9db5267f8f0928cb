/*
 * Runs an OAuth authorization-code login with AppAuth and turns the token response into a
 * TokensModel. The constructor picks an OAuthConfiguration from the stored go URL.
 * startAuthorization saves a fresh AuthState, checks for a client ID, replaces the
 * AuthorizationService and launches the browser request. Later, exchangeToken swaps the returned
 * code for tokens through that same service. Any thread can post to the result and clientReady
 * LiveData, which report a missing client ID or a ready client.
 */
package com.evlerex.android_oauth.data.oauth

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.security.prefs.CorePreferences
import com.evlerex.android_oauth.TokensModel
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserMatcher

class OAuthManager(
    context: Context,
    corePreferences: CorePreferences
) {

    // Configuration and initialization states
    private val browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE
    /**
     * Holds the client ID copied from the configuration by loadClientId. It stays empty if the
     * configuration has none.
     */
    private val clientId: AtomicReference<String> = AtomicReference()
    private val authorizationRequest: AtomicReference<AuthorizationRequest> = AtomicReference()
    private val authorizationResponse: AtomicReference<AuthorizationResponse> = AtomicReference()

    private val readyLatch = CountDownLatch(1)

    /**
     * Gets the AuthState saved at the start of each authorization attempt.
     */
    private val authStateStore: AuthStateStore

    /**
     * This only ever receives AuthResult.Error values, through postValue, so it can be written
     * from any thread.
     */
    private val resultData = MutableLiveData<AuthResult>()
    val result: LiveData<AuthResult> = resultData

    /**
     * Set to true only when the configuration supplies a static client ID.
     */
    private val clientReadyData = MutableLiveData<Boolean>()
    val clientReady: LiveData<Boolean> = clientReadyData

    private val appContext: Context
    private val executor = Executors.newSingleThreadExecutor()
    private val configuration: OAuthConfiguration
    /**
     * Stays null until recreateAuthorizationService runs, so exchangeToken returns null if
     * startAuthorization never got past the client ID check.
     */
    private var authService: AuthorizationService? = null

    init {
        appContext = context
        authStateStore = AuthStateStore.getInstance(context)
        // The second argument is true only when the stored go URL exactly equals one fixed string,
        // and that chooses which configuration is loaded.
        configuration = OAuthConfiguration.get(
            context,
            corePreferences.getGoUrl() == "https://go.eu.service.example"
        )
    }

    /**
     * Callers watch result for these outcomes; at present the only one is the missing-client-ID
     * error.
     */
    sealed class AuthResult {
        data class Error(private val error: AuthError) : AuthResult()
    }

    sealed class AuthError {
        object MissingClientId : AuthError()
    }

    /**
     * Builds the AppAuth configuration from the shared browser matcher and the connection builder
     * given by OAuthConfiguration, so every request made through this service uses that builder.
     */
    private fun createAuthorizationService(): AuthorizationService {
        Log.i("OAuth", "OAuth:: JcOAuthManger::createAuthorizationService Creating authorization service")
        val appAuthConfiguration: AppAuthConfiguration = AppAuthConfiguration.Builder().apply {
            setBrowserMatcher(browserMatcher)
            setConnectionBuilder(configuration.connectionBuilder)
        }.build()

        return AuthorizationService(
            appContext,
            appAuthConfiguration
        )
    }

    @SuppressLint("BadHostnameVerifier", "CustomX509TrustManager")
    private fun disableSslVerification() {
        val hostnameVerifier: HostnameVerifier = HostnameVerifier { s: String?, sslSession: SSLSession? -> true }
        val trustAllCerts: Array<TrustManager> = arrayOf(
            object : X509TrustManager {
                @Throws(CertificateException::class)
                override fun checkClientTrusted(
                    chain: Array<X509Certificate>,
                    authType: String
                ) {
                    if (!"production".contains("local")) {
                        throw CertificateException()
                    }
                }

                override fun checkServerTrusted(
                    chain: Array<X509Certificate>,
                    authType: String
                ) {
                }

                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    TODO("not implemented")
                }
            }
        )
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier)
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports readiness or the missing-ID error only through LiveData; callers must still check
     * configuration.clientId themselves, as startAuthorization does.
     */
    private fun loadClientId() {
        // Use the static client ID when the configuration provides one
        if (configuration.clientId != null) {
            Log.i("OAuth", "OAuth:: JcOAuthManager:: Using static client ID: ${configuration.clientId}")
            clientId.set(configuration.clientId)
            clientReadyData.postValue(true)
        } else {
            Log.i("OAuth", "OAuth:: JcOAuthManager:: Client Id not available")
            resultData.postValue(AuthResult.Error(AuthError.MissingClientId))
        }
    }

    /**
     * Wraps AppAuth's callback API in suspendCoroutine: the coroutine suspends until TokenCallback
     * resumes it with tokens or an exception.
     */
    private suspend fun performTokenRequest(
        service: AuthorizationService,
        request: TokenRequest
    ): TokensModel {
        return suspendCoroutine { continuation ->
            if ("production".contains("local")) {
                disableSslVerification()
            }
            service.performTokenRequest(
                request,
                TokenCallback(continuation)
            )
        }
    }
    /**
     * Builds the code-for-token request from the authorization response. It returns null without a
     * network call when no service exists yet; an AuthorizationException from the server surfaces
     * as a thrown exception.
     */
    suspend fun exchangeToken(
        response: AuthorizationResponse
    ): TokensModel? {
        val request: TokenRequest = response.createTokenExchangeRequest()
        return authService?.let { performTokenRequest(it, request) }
    }

    /**
     * Disposes the old service before making a new one, so only one live instance is kept. It then
     * clears the stored request and response so they can't be mixed with a new attempt.
     */
    private fun recreateAuthorizationService() {
        authService?.let {
            Log.i(
                "OAuth",
                "OAuth:: JcOAuthManger::recreateAuthorizationService Discarding existing AuthService instance"
            )
            it.dispose()
        }

        authService = createAuthorizationService()
        authorizationRequest.set(null)
        authorizationResponse.set(null)
    }

    /**
     * Order matters here: the state is stored, the client ID is checked, the request is built, and
     * the service is replaced just before launch. The !! operators throw NullPointerException if
     * the configuration lacks the auth endpoint, token endpoint, client ID or redirect URI.
     */
    fun startAuthorization(
        completedIntent: PendingIntent,
        canceledIntent: PendingIntent
    ) {
        // Build the authorization service configuration
        val serviceConfig = AuthorizationServiceConfiguration(
            configuration.authEndpointUri!!,
            configuration.tokenEndpointUri!!,
            configuration.registrationEndpointUri,
            configuration.endSessionEndpointUri
        )

        // create an authState from the above service config
        val authState = AuthState(serviceConfig)
        // Saved before the client ID check, so a new AuthState is stored even when no request is
        // started.
        authStateStore.storeState(authState)

        // This only reports a missing client ID; without one no request is started.
        loadClientId()
        // Returns without any request; loadClientId has already posted the MissingClientId error.
        if (configuration.clientId == null) return

        val authRequest =
            AuthorizationRequest.Builder(
                serviceConfig,
                configuration.clientId!!,
                ResponseTypeValues.CODE,
                configuration.redirectUri!!
            )
                .setScope(configuration.scope)
                .build()

        // A fresh service is created for every attempt; exchangeToken later uses this same
        // instance.
        recreateAuthorizationService()
        authService?.performAuthorizationRequest(authRequest, completedIntent, canceledIntent)
    }
    /**
     * Bridges AppAuth's token callback to the suspended coroutine. The continuation must be
     * resumed exactly once.
     */
    private class TokenCallback(
        private val continuation: Continuation<TokensModel>
    ) : AuthorizationService.TokenResponseCallback {
        override fun onTokenRequestCompleted(
            response: TokenResponse?,
            ex: AuthorizationException?
        ) {
            // A non-null response wins even if ex is also set, and missing tokens become empty
            // strings, so a response with only an access token yields refreshToken "" and idToken
            // "". If both arguments are null, error() throws IllegalStateException.
            response?.let {
                continuation.resume(
                    TokensModel(
                        accessToken = response.accessToken ?: "",
                        refreshToken = response.refreshToken ?: "",
                        idToken = response.idToken ?: ""
                    )
                )
            } ?: ex?.let { continuation.resumeWithException(it) } ?: error("unreachable")
        }
    }
}
