package com.evlerex.EvleRex_Protect.ui.authentication

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.PushModel
import resources.AppStrings
import app.usecase2.SetBiometricEducationShownUseCase
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfWeShouldShowWhatsNewScreenUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.FingerPrintHardwareMissingUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.FinishPushChoiceUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetBiometricEducationShownUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.IsBiometricReadyUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.IsPinCodeAvailableUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for authentication of and approving or denying PushNotifications.
 *
 * @param finishPushChoiceUseCase finishes (approves or denies) the push authentication
 * @param getBiometricEducationShownUseCase returns whether or not biometric education has been shown
 * @param setBiometricEducationShownUseCase marks biometric education as shown
 * @param isBiometricReadyUseCase checks biometrics status
 * @param isPinCodeAvailableUseCase checks if pin available
 * @param fingerPrintHardwareMissingUseCase checks if user has fingerprint hardware
 * @param checkIfWeShouldShowWhatsNewScreenUseCase returns whether the what's new screen should be shown
 */
@HiltViewModel
class LoginRequestViewModel @Inject constructor(
    private val finishPushChoiceUseCase: FinishPushChoiceUseCase,
    private val getBiometricEducationShownUseCase: GetBiometricEducationShownUseCase,
    private val setBiometricEducationShownUseCase: SetBiometricEducationShownUseCase,
    private val isBiometricReadyUseCase: IsBiometricReadyUseCase,
    private val isPinCodeAvailableUseCase: IsPinCodeAvailableUseCase,
    private val fingerPrintHardwareMissingUseCase: FingerPrintHardwareMissingUseCase,
    private val checkIfWeShouldShowWhatsNewScreenUseCase: CheckIfWeShouldShowWhatsNewScreenUseCase
) : ViewModel() {

    private val mutableStatus = MutableLiveData<UiState>()

    // expose an immutable LiveData, encapsulating the mutable live data
    val status: LiveData<UiState>
        get() = mutableStatus

    /**
     * Posts the current status to render on the UI.
     *
     * @param status the UI state
     */
    private fun postStatus(status: UiState) {
        // postValue is used because callers post from Dispatchers.IO. If several values are posted
        // before the main thread runs, observers receive only the last one.
        mutableStatus.postValue(status)
    }

    private val mutableWhatsNewShown = MutableLiveData<Boolean>()

    // expose an immutable LiveData, encapsulating the mutable live data
    val whatsNewShown: LiveData<Boolean>
        get() = mutableWhatsNewShown

    fun checkIfWeShouldShowWhatsNewScreen(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every emission is posted, so observers follow the latest value for as long as the
            // flow runs or until the ViewModel is cleared.
            checkIfWeShouldShowWhatsNewScreenUseCase(context).collect {
                mutableWhatsNewShown.postValue(it)
            }
        }
    }

    // Returns the value collected so far, or true if none has arrived yet
    fun fingerPrintHardwareMissing(context: Context): Boolean {
        var isMissing: Boolean? = null
        viewModelScope.launch {
            fingerPrintHardwareMissingUseCase(context).collect {
                isMissing = it
            }
        }
        // viewModelScope runs on Dispatchers.Main.immediate. When called on the main thread, a
        // flow that emits before its first suspension sets isMissing before this return. A value emitted
        // after a suspension arrives only after the caller already has the fallback.
        return isMissing ?: true
    }

    /**
     * Approve or deny the push notification login request, then post result to status MutableLiveData.
     *
     * @param approve boolean representing if the push was approved(true) or denied(false)
     * @param pushModel push model
     * @param biometricLockedOut if true, the result is reported as [FinishStatus.BIOMETRICDISABLED]
     * @param deviceAuthEnabled passed on to the finish use case
     */
    fun finishPushChoice(
        approve: Boolean,
        pushModel: PushModel,
        biometricLockedOut: Boolean = false,
        deviceAuthEnabled: Boolean = false,
    ) {
        // Processing is posted before the coroutine starts, so the UI shows progress until the
        // first result is posted.
        mutableStatus.postValue(UiState.Processing)
        viewModelScope.launch(Dispatchers.IO) {
            finishPushChoiceUseCase(
                approve,
                pushModel,
                Gson(),
                deviceAuthEnabled
            ).collect {
                // Lockout takes priority over the use case result: once the flow emits,
                // BIOMETRICDISABLED is reported whether the finish call succeeded or failed.
                if (biometricLockedOut) {
                    postStatus(UiState.Success(FinishStatus.BIOMETRICDISABLED))
                } else if (approve && it) {
                    postStatus(UiState.Success(FinishStatus.APPROVED))
                } else if (approve.not() && it) {
                    postStatus(UiState.Success(FinishStatus.DENIED))
                } else {
                    // Any false emission ends here, whether the push was being approved or denied.
                    postStatus(UiState.Error(AppStrings.PUSH_CHOICE_ERROR))
                }
            }
        }
    }

    // Returns the value collected so far, or true if none has arrived yet
    fun getBiometricEducationShown(context: Context): Boolean {
        var isShown: Boolean? = null
        viewModelScope.launch {
            getBiometricEducationShownUseCase(context).collect {
                isShown = it
            }
        }
        // Same timing as the other synchronous checks: only an emission made before the first
        // suspension is seen here.
        return isShown ?: true
    }

    fun setBiometricEducationShown(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            setBiometricEducationShownUseCase(context)
        }
    }

    // Returns the value collected so far, or true if none has arrived yet
    fun isBiometricReady(context: Context): Boolean {
        var isReady: Boolean? = null
        viewModelScope.launch {
            isBiometricReadyUseCase(context).collect {
                isReady = it
            }
        }
        return isReady ?: true
    }

    // Returns the value collected so far, or true if none has arrived yet
    fun isPinCodeAvailable(context: Context): Boolean {
        var isAvailable: Boolean? = null
        viewModelScope.launch {
            isPinCodeAvailableUseCase(context).collect {
                isAvailable = it
            }
        }
        return isAvailable ?: true
    }

    /**
     * Each representing the state of this ViewModel while Finishing the PushNotification choice
     */
    sealed class UiState {
        data class Success(val finishStatus: FinishStatus) : UiState()
        /**
         * Holds an AppStrings id such as PUSH_CHOICE_ERROR rather than message text.
         */
        data class Error(val error: Int) : UiState()
        object Processing : UiState()
    }

    /**
     * Represents the state of approval or denial for the push notification
     */
    enum class FinishStatus {
        /** Notification was approved */
        APPROVED,
        /** Notification was denied */
        DENIED,
        /** Notification timed out */
        TIMEOUT,
        /** Biometric authentication was locked out */
        BIOMETRICDISABLED
    }

}
