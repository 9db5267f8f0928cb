/*
 * Turns an incoming push notification into observable UI state, whether it arrives as a Bundle, a
 * Firebase RemoteMessage or an already parsed AuthRequestBase. Each handle method posts
 * LoadingState, then collects the matching use case's flow on the IO dispatcher and posts one
 * state per emission. checkNotificationActionType separately publishes a notification type to
 * notificationType. The two streams share no state, and all updates go through postValue so
 * background coroutines can set them.
 */
package com.evlerex.EvleRex_Protect.ui.authentication

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRequestBase
import app.auth2.PushModel
import app.log.AppLogger
import app.usecase2.PushNotificationTypeUseCase
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.domain.usecases.HandleParsedPushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationIntentUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class PendingLoginRequestViewModel @Inject constructor(
    private val handlePushNotificationUseCase: HandlePushNotificationUseCase,
    private val handleParsedPushNotificationUseCase: HandleParsedPushNotificationUseCase,
    private val handlePushNotificationIntentUseCase: HandlePushNotificationIntentUseCase,
    private val checkNotificationTypeUseCase: PushNotificationTypeUseCase
) : ViewModel() {

    /**
     * Handlers here post Success only with a non-null PushModel, and always build Error with an
     * empty string; its text is private, so observers tell errors apart only by type.
     */
    sealed class ViewState {
        object LoadingState: ViewState()
        data class Success(val pushModel: PushModel?): ViewState()
        data class Error(private val error: String): ViewState()
    }

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = mutableViewState

    /**
     * Typed Any? because it holds whatever checkNotificationTypeUseCase returns for any of the
     * three input kinds.
     */
    private val mutableNotificationType = MutableLiveData<Any?>()
    val notificationType: LiveData<Any?> = mutableNotificationType

    fun checkNotificationActionType(
        bundle: Bundle?,
        message: RemoteMessage?,
        notificationQueueModel: AuthRequestBase?,
    ) {
        // Starts as an empty string, so when all three arguments are null the when matches nothing
        // and "" is posted.
        var result: Any? = ""
        viewModelScope.launch(Dispatchers.IO) {
            // The first non-null input wins: with both a bundle and a message, only the bundle is
            // checked.
            when {
                bundle != null -> result = checkNotificationTypeUseCase(bundle)
                message != null -> result = checkNotificationTypeUseCase(message)
                notificationQueueModel != null -> result = checkNotificationTypeUseCase(notificationQueueModel)
            }
            mutableNotificationType.postValue(result)
        }
    }

    fun handleNotificationIntent(bundle: Bundle) {
        // Posted before the coroutine starts; because postValue keeps only the latest value, a
        // fast emission can replace LoadingState before observers see it.
        mutableViewState.postValue(ViewState.LoadingState)
        viewModelScope.launch(Dispatchers.IO) {
            handlePushNotificationIntentUseCase
                .invoke(bundle)
                .collect {
                    // A null emission becomes Error, so each value the flow emits yields exactly
                    // one state.
                    if (it != null) {
                        mutableViewState.postValue(ViewState.Success(it))
                    } else {
                        mutableViewState.postValue(ViewState.Error(""))
                    }
                }
        }
    }

    fun handleRemoteMessage(message: RemoteMessage) {
        AppLogger.logInfo("Notification: Handle new message received")
        mutableViewState.postValue(ViewState.LoadingState)
        viewModelScope.launch(Dispatchers.IO) {
            handlePushNotificationUseCase
                .invoke(message)
                .collect {
                    if (it != null) {
                        mutableViewState.postValue(ViewState.Success(it))
                    } else {
                        mutableViewState.postValue(ViewState.Error(""))
                    }
                }
        }
    }

    fun handleParsedNotification(notificationQueueModel: AuthRequestBase) {
        // Logs the same text as handleRemoteMessage, so the log does not show which entry point
        // ran.
        AppLogger.logInfo("Notification: Handle new message received")
        mutableViewState.postValue(ViewState.LoadingState)
        viewModelScope.launch(Dispatchers.IO) {
            handleParsedPushNotificationUseCase
                .invoke(notificationQueueModel)
                .collect {
                    if (it != null) {
                        mutableViewState.postValue(ViewState.Success(it))
                    } else {
                        mutableViewState.postValue(ViewState.Error(""))
                    }
                }
        }
    }
}
