/*
 * Coordinates incoming push notifications, the notification queue and device or account state for
 * the main screen. A notification arriving as a Bundle or a RemoteMessage is first checked for
 * activation and handed to an activation use case; otherwise its "_links" and "publicKey" values
 * are parsed and enqueued with a listener and the current auth id. The screen pulls queued
 * requests with dequeueNotification and asks checkIfShouldShowAuthDialog whether to show them.
 * Background results reach observers through LiveData via postValue from IO coroutines. Several
 * getters instead block the calling thread with runBlocking until a use-case flow completes.
 */
package com.evlerex.EvleRex_Protect.ui

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRequestBase
import app.log.AppLogger
import app.notification.parse.ActivationNotification
import app.notification.parse.BaseNotification
import app.notification.parse.NotificationParser
import app.notification.queue.NotificationQueue
import app.notification.queue.NotificationQueueListener
import app.usecase2.SetTotpStateUseCase
import app.usecase2.CheckDateUseCase
import app.usecase2.SetSearchQueryUseCase
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.base.SingleLiveEvent
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfNotificationIsForActivationUsingBundleUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfNotificationIsForActivationUsingRemoteMessageUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfTermsVersionIsCheckedUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfWeShouldShowWhatsNewScreenUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetDeviceIdUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetPendingAuthorizationRequestsUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetTotpStateUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandleParsedPushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationIntentUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandleUpdateDeviceTokenUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.UpdateAllDeviceDetailsIfNeededUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * Hilt builds the instance and supplies every constructor dependency; the experimental opt-in
 * markers on the class also require opt-in from code that uses it.
 */
@ExperimentalSerializationApi
@HiltViewModel
@ExperimentalUnsignedTypes
class MainActivityViewModel @Inject constructor(
    private val notificationQueueManager: NotificationQueue,
    private val notificationParser: NotificationParser,
    private val updateAllDeviceDetailsIfNeededUseCase: UpdateAllDeviceDetailsIfNeededUseCase,
    private val checkIfTermsVersionIsCheckedUseCase: CheckIfTermsVersionIsCheckedUseCase,
    private val setTotpStateUseCase: SetTotpStateUseCase,
    private val searchUseCase: SetSearchQueryUseCase,
    private val checkIfWeShouldShowWhatsNewScreenUseCase: CheckIfWeShouldShowWhatsNewScreenUseCase,
    private val getTotpStateUseCase: GetTotpStateUseCase,
    private val checkIfNotificationIsForActivationUsingBundleUseCase: CheckIfNotificationIsForActivationUsingBundleUseCase,
    private val checkIfNotificationIsForActivationUsingRemoteMessageUseCase: CheckIfNotificationIsForActivationUsingRemoteMessageUseCase,
    private val handleUpdateDeviceTokenUseCase: HandleUpdateDeviceTokenUseCase,
    private val handlePushNotificationUseCase: HandlePushNotificationUseCase,
    private val handlePushNotificationIntentUseCase: HandlePushNotificationIntentUseCase,
    private val handleParsedPushNotificationUseCase: HandleParsedPushNotificationUseCase,
    private val getPendingAuthorizationRequestsUseCase: GetPendingAuthorizationRequestsUseCase,
    private val checkIfPendingAuthIsExpiredUseCase: CheckDateUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val accountRepository: AccountRepository,




    ) : androidx.lifecycle.ViewModel() {

    // Written only by updateDeviceToken: Loading first, then one Success or Error for each value
    // the token flow emits.
    private val tokenStateData = MutableLiveData<UiState>()
    val tokenStateLive: LiveData<UiState> = tokenStateData

    // Written only by checkIfWeShouldShowWhatsNewScreen.
    private val showWhatsNewData = MutableLiveData<Boolean>()
    val showWhatsNewLive: LiveData<Boolean> = showWhatsNewData

    // Reset to Idle when a RemoteMessage is handled, then set to Success or Error for each
    // emission of the push use case.
    private val notificationStateData = MutableLiveData<AuthResult>()

    // Receives pending-auth lists from getPendingAuthorizationRequests; the property below exposes
    // the same object typed as read-only LiveData.
    val pendingAuthEvent = SingleLiveEvent<List<PendingAuth>>()
    val pendingAuthEventLive: LiveData<List<PendingAuth>> = pendingAuthEvent


    // Receives true or false from checkIfShouldShowAuthDialog.
    private val showAuthDialogEvent = SingleLiveEvent<Boolean>()
    val showAuthDialogEventLive: LiveData<Boolean> = showAuthDialogEvent

    // Idle is posted before the coroutine starts, so observers see the reset before any result. A
    // null emission maps to Error and a non-null one to Success, so a flow with several emissions
    // posts several states.
    private fun handleNotification(message: RemoteMessage) {
        AppLogger.logInfo("Notification: Handle new message received")
        notificationStateData.postValue(AuthResult.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            handlePushNotificationUseCase(message).collect { push ->
                if (push != null) {
                    notificationStateData.postValue(AuthResult.Success(""))
                } else {
                    notificationStateData.postValue(AuthResult.Error(""))
                }
            }
        }
    }

    // Set by callers; its authId, or null when unset, is passed as the third argument of every
    // enqueue call in this class.
    var currentNotification: AuthRequestBase? = null

    fun handleBundle(
        bundle: Bundle,
        action: String?,
        listener: NotificationQueueListener?
    ) {
        // Blocks until the activation check flow completes. A non-activation bundle is dropped
        // unless "_links", "publicKey" and the listener are all present.
        if (checkIfNotificationIsForActivation(bundle)) {
            handleNotification(bundle)
        } else {
            val links = bundle.getString("_links")
            if (links != null) {
                val publicKey = bundle.getString("publicKey")
                if (publicKey != null && listener != null) {
                    handleLinks(links, publicKey, listener, action)
                }
            }
        }
    }

    // Same routing as handleBundle, but reads the message's data map and always passes a null
    // action to the parser.
    fun handleRemoteMessage(
        remoteMessage: RemoteMessage,
        listener: NotificationQueueListener?
    ) {
        // Resolves to the private RemoteMessage overload of the activation check.
        if (checkIfNotificationIsForActivation(remoteMessage)) {
            handleNotification(remoteMessage)
        } else {
            val links = remoteMessage.data["_links"]
            if (links != null) {
                val publicKey = remoteMessage.data["publicKey"]
                if (publicKey != null && listener != null) {
                    handleLinks(links, publicKey, listener, null)
                }
            }
        }
    }

    init {
        // Runs on a standalone IO scope rather than viewModelScope, so clearing the ViewModel does
        // not cancel this update.
        CoroutineScope(Dispatchers.IO).launch {
            updateAllDeviceDetailsIfNeededUseCase.update("")
        }
    }

    fun fetchAccountConfigs(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The what's-new check runs in the same coroutine, so it starts only after this call
            // returns.
            accountRepository.fetchAccountConfigsAndTotp()
            checkIfWeShouldShowWhatsNewScreen(context)
        }
    }

    // Waits for the flow's value; empty if it emits none.
    fun getDeviceId(context: Context): String {
        // Collecting to completion keeps the last emitted value if the flow emits more than once,
        // and blocks the caller until then.
        var id: String? = null
        runBlocking {
            getDeviceIdUseCase(context).collect { deviceId ->
                id = deviceId
            }
        }
        return id ?: ""
    }

    fun dequeueNotification(): AuthRequestBase? {
        return notificationQueueManager.dequeue()
    }

    fun getPendingAuthorizationRequests() {
         // Null emissions are skipped; each non-null result posts its pendingAuth list.
         viewModelScope.launch(Dispatchers.IO){
             getPendingAuthorizationRequestsUseCase("").collect{result->
                 if(result!=null) {
                     pendingAuthEvent.postValue(result.pendingAuth)
                 }
             }
        }
    }

    fun getTotpState(context: Context): Boolean {
        // Holds the last emitted value; stays false if the flow emits nothing.
        var isEnabled = false
        runBlocking {
            getTotpStateUseCase(context).collect { isTotp ->
                isEnabled = isTotp
            }
        }
        return isEnabled
    }

    fun handleNotification(bundle: Bundle) {
            // Fire-and-forget: the use case's result is neither read nor posted here.
            viewModelScope.launch(Dispatchers.IO){
                handlePushNotificationIntentUseCase(bundle)
            }
        }

    fun isNotificationQueueEmpty(): Boolean {
        return notificationQueueManager.isEmpty()
    }

    // The use case takes the context and the flag as separate vararg arguments.
    fun saveTotpState(context: Context, isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            setTotpStateUseCase(context, isEnabled)
        }
    }

    fun startSearching(query: String) {
        // Launched on a standalone scope, so it is not tied to the ViewModel's lifetime.
        CoroutineScope(Dispatchers.IO).launch {
            searchUseCase(query)
        }
    }



    fun updateDeviceToken(newToken: String) {
        // Posted synchronously so observers show loading before the coroutine starts.
        tokenStateData.postValue(UiState.Loading)
        CoroutineScope(Dispatchers.IO).launch {
            handleUpdateDeviceTokenUseCase(newToken)
                .collect { result ->
                    if (result) {
                        tokenStateData.postValue(
                            UiState.Success("")
                        )
                    } else {
                        tokenStateData.postValue(
                            UiState.Error("")
                        )
                    }
                }
        }
    }

    fun addListOfNotifications(
        notifications: List<AuthRequestBase>,
        notificationQueueListener: NotificationQueueListener?,
        action: String? = null
    ) {
        // Dispatches by runtime type. Each activation notification gets its own coroutine.
        // Authentication, verification and pending-auth items are enqueued only when a listener is
        // given, and items of any other type are ignored.
        notifications.forEach() {
            if (it is ActivationNotification) {
                viewModelScope.launch(Dispatchers.IO){
                    handleParsedPushNotificationUseCase(it)
                }
            } else if (it is AuthenticationNotification || it is VerificationNotification){
                if(notificationQueueListener!=null){
                    notificationQueueManager.enqueue(
                        it,
                        notificationQueueListener,
                        currentNotification?.authId
                    )
                }
            } else if (it is PendingAuth){
                if(notificationQueueListener!=null){
                    notificationQueueManager.enqueue(
                        it,
                        notificationQueueListener,
                        currentNotification?.authId
                    )
                }
            }
        }
    }

    fun handleLinks(
        links: String,
        publicKey: String,
        notificationQueueListener: NotificationQueueListener,
        action: String?

    ) {
        // A null parse result enqueues nothing, so unparseable links are dropped without any state
        // change.
        var notification = notificationParser.parseNotification(links, publicKey,action)
        if (notification != null) {
            notificationQueueManager.enqueue(
                notification,
                notificationQueueListener,
                currentNotification?.authId
            )
        }
    }

    // Public Bundle variant, called from handleBundle; it blocks the caller until the flow
    // completes and keeps the last value, or false if there is none.
    fun checkIfNotificationIsForActivation(bundle: Bundle): Boolean {
        var isActivation = false
        runBlocking {
            checkIfNotificationIsForActivationUsingBundleUseCase.invoke(bundle).collect{result->
                isActivation =result
            }
        }
        return isActivation
    }

    // Private RemoteMessage variant, called from handleRemoteMessage.
    private fun checkIfNotificationIsForActivation(remoteMessage: RemoteMessage): Boolean {
        var isActivation = false
        runBlocking {
            checkIfNotificationIsForActivationUsingRemoteMessageUseCase.invoke(remoteMessage).collect{result->
                isActivation =result
            }
        }
        return isActivation
    }

    fun checkIfTermsVersionIsChecked(context: Context): Boolean {
        // Blocking counterpart of the firstOrNull check in checkIfWeShouldShowWhatsNewScreen; it
        // keeps the last emitted value instead of the first.
        var isVersionChecked = false
        runBlocking {
            checkIfTermsVersionIsCheckedUseCase(context).collect { result ->
                isVersionChecked = result
            }
        }
        return isVersionChecked
    }

    // Posts true for parsed authentication/verification notifications and for pending auths that have not expired.
    fun checkIfShouldShowAuthDialog(notificationQueueModel: AuthRequestBase?) {
        // A null model fails every is-check and posts false. For a PendingAuth, the "!= true" test
        // also shows the dialog when the date check returns null: a true result posts false, while
        // false or null posts true.
        val isValidBaseQueueNotification = notificationQueueModel is BaseNotification
        if ((isValidBaseQueueNotification && notificationQueueModel is AuthenticationNotification) || (
                    isValidBaseQueueNotification && notificationQueueModel is VerificationNotification) || (notificationQueueModel is PendingAuth && checkIfPendingAuthIsExpiredUseCase(notificationQueueModel.expiresAt) != true)) {
            showAuthDialogEvent.postValue(true)
        } else {
            showAuthDialogEvent.postValue(false)
        }
    }

    // Each flow contributes only its first value. A flow that completes without emitting counts as
    // false. The combined result is posted to showWhatsNewLive.
    fun checkIfWeShouldShowWhatsNewScreen(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The two flows are read one after the other, and firstOrNull stops collecting after
            // the first value.
            val termsVersion = checkIfTermsVersionIsCheckedUseCase(context).firstOrNull() == true
            val whatsNewFlow = checkIfWeShouldShowWhatsNewScreenUseCase(context)
            val whatsNew = whatsNewFlow.firstOrNull() == true
            showWhatsNewData.postValue(termsVersion && whatsNew)
        }
    }

    // The payload is private, so observers can tell the results apart only by their type.
    sealed class AuthResult {
        object Idle : AuthResult()
        data class Success(private val success: String) : AuthResult()
        data class Error(private val error: String) : AuthResult()
    }

    // Same shape as AuthResult, used for the device-token update state.
    sealed class UiState {
        object Loading : UiState()
        data class Success(private val success: String) : UiState()
        data class Error(private val error: String) : UiState()
    }
}
