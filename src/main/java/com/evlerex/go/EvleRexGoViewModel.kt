/*
 * Runs the OpenID sign-in for EvlerexGoActivity. startOAuthSession builds two PendingIntents back
 * to that activity and passes them to OAuthManager.startAuthorization. handleAuthResponse reads
 * the result Intent, exchanges the authorization response for tokens and publishes the id token
 * through idToken. Each error path posts null, so observers treat null as a failed sign-in.
 * saveEmm hands the activity to the injected SaveEmmUseCase.
 */
package com.evlerex.go

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evlerex.android_oauth.data.oauth.OAuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.log.AppLogger
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import app.usecase.SaveEmmUseCase

@HiltViewModel
class EvleRexGoViewModel @Inject constructor(application: Application, private val jcOAuthManager: OAuthManager, private val saveEMMUseCase: SaveEmmUseCase) : BaseViewModel(application) {

    /**
     * Only this class writes the token; idToken exposes the same object read-only.
     */
    private val mutableIdToken = MutableLiveData<String?>()

    val idToken : LiveData<String?> = mutableIdToken

    fun handleAuthResponse(intent: Intent) {
        AppLogger.logInfo("EvleRexGoViewModel: Handle Auth Response Intent")
        // viewModelScope runs on the main thread, which setting LiveData.value requires, and it
        // cancels the work when the ViewModel is cleared.
        viewModelScope.launch {
            kotlin.runCatching {
                // An error in the intent takes precedence over any authorization response it also
                // carries.
                val exception : AuthorizationException? = AuthorizationException.fromIntent(intent)
                val authResponse : AuthorizationResponse? = AuthorizationResponse.fromIntent(intent)
                when {
                    exception != null -> {
                        AppLogger.logWarning("EvleRexGoViewModel: OIDC - Exception - onAuthCodeFailed")
                        mutableIdToken.value = null
                        // return@launch leaves the coroutine directly, so neither onFailure nor
                        // onSuccess runs.
                        return@launch
                    }
                    authResponse == null -> {
                        AppLogger.logWarning("EvleRexGoViewModel: OIDC - Exception & Auth Response Null - onAuthCodeFailed")
                        mutableIdToken.value = null
                        return@launch
                    }
                    else -> jcOAuthManager.exchangeToken(authResponse)
                }
            }.onFailure {
                // Exceptions from parsing the intent or from the token exchange end up here.
                AppLogger.logInfo("EvleRexGoViewModel: OIDC - Failure")
                mutableIdToken.value = null
            }.onSuccess { tokensModel ->
                tokensModel?.let {
                    AppLogger.logInfo("EvleRexGoViewModel: OIDC - Success")
                    mutableIdToken.value = it.idToken
                } ?: run { mutableIdToken.value = null } // no exchange was possible: the sign-in failed
            }
        }
    }

    fun startOAuthSession(activity: Activity) {
        AppLogger.logInfo("EvleRexGoViewModel: Start OAuth Session")
        // Both intents reopen EvlerexGoActivity and can be sent only once; FLAG_MUTABLE lets
        // extras be filled in when sent. They share request code 0 and target.
        val completionIntent = PendingIntent.getActivity(
                activity,
                0,
                Intent(activity, EvlerexGoActivity::class.java),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        )
        val cancelIntent = PendingIntent.getActivity(
                activity,
                0,
                Intent(activity, EvlerexGoActivity::class.java),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        )
        jcOAuthManager.startAuthorization(completionIntent, cancelIntent)
    }

    fun saveEmm(activity: Activity) {
        // The activity is passed through to SaveEmmUseCase.
        saveEMMUseCase.save(activity)
    }
}
