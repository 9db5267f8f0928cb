/*
 * Holds the state of the account details screen: a TOTP code refreshed every second, the result of
 * deleting the account, and a one-shot flag telling whether durt is enabled. updateAccountTotp
 * sets the first code on the calling thread and starts one shared Timer. The Timer task recomputes
 * the code from the latest LiveData value and posts it, and onCleared cancels the Timer.
 * deleteAccount reports Loading, then Success or Error for each value the use case emits.
 */
package com.evlerex.EvleRex_Protect.ui.accountdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.support.TotpCodeRefresher
import com.evlerex.EvleRex_Protect.base.SingleLiveEvent
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import com.evlerex.EvleRex_Protect.domain.usecases.DeleteAccountUseCase
import com.evlerex.go.domain.usecases.GetDurtEnabledUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.ExperimentalUnsignedTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@HiltViewModel
@ExperimentalUnsignedTypes
class AccountDetailsViewModel @Inject constructor(
    private val totpGenerator: TotpCodeRefresher,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val getDurtEnabledUseCase: GetDurtEnabledUseCase
) : ViewModel() {
    private val accountTotpData = MediatorLiveData<AccountTotp>()

    /**
     * Created on the first successful updateAccountTotp call and reused by later calls; while it
     * is null, no refresh task runs.
     */
    private var totpTimer: Timer? = null

    val accountTotp: LiveData<AccountTotp> get() = accountTotpData


    private val deleteResultData = MutableLiveData<UiState?>()
    val deleteResult: LiveData<UiState?> get() = deleteResultData

    sealed class UiState {
        object Loading : UiState()
        data class Success(val success: Boolean) : UiState()
        data class Error(var error: String) : UiState()
    }

    /**
     * Must be set before checkIfDurtIsEnabled is called; while it is null, that call does nothing
     * and no event is posted.
     */
    var durtAccount: DurtAccount? = null

    private val durtEnabledEvent = SingleLiveEvent<Boolean>()
    val durtEnabledLive: LiveData<Boolean> = durtEnabledEvent

    fun checkIfDurtIsEnabled() {
        durtAccount?.let {
            viewModelScope.launch {
                // Only the first emitted value is used, and collection stops after it.
                val result: Boolean? = getDurtEnabledUseCase.invoke(Any()).firstOrNull()
                // defaults to enabled when the setting emits no value
                durtEnabledEvent.postValue(result != false)
            }
        }
    }

    fun deleteAccount(account: Account) {
        // Loading is set before the work starts, so an observer added next sees it, not an earlier
        // result.
        deleteResultData.value = UiState.Loading

        viewModelScope.launch(Dispatchers.IO) {
            // Each emitted value posts a new state, so a flow with several values updates
            // observers several times; postValue is used because this runs on the IO dispatcher.
            deleteAccountUseCase.invoke(account).collect { deleteSuccess ->
                if (deleteSuccess) {
                    deleteResultData.postValue(UiState.Success(true))
                } else {
                    deleteResultData.postValue(UiState.Error(""))
                }
            }
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun updateAccountTotp(accountTotp: AccountTotp) {
        try {
            // Assigning value directly must happen on the main thread; if refreshCode throws, the
            // timer is not started.
            accountTotpData.value = totpGenerator.refreshCode(accountTotp)
            startTotpTimer()
        } catch (error: Exception) {
            AppLogger.logWarningWithThrowable(error, "AccountDetailsViewModel::setAccountTotp")
        }
    }

    private fun startTotpTimer() {
        if (totpTimer == null) {
            totpTimer = Timer()
            // With delay 0 and period 1000 ms, the first refresh runs at once on the timer thread
            // and then once per second, each from whatever accountTotp holds at that moment.
            totpTimer?.scheduleAtFixedRate(object : TimerTask() {
                @OptIn(ExperimentalUnsignedTypes::class)
                override fun run() {
                    try {
                        // If the LiveData holds null, the cast throws and that tick is only
                        // logged; later ticks still run.
                        val totp = totpGenerator.refreshCode(accountTotp.value as AccountTotp)
                        accountTotpData.postValue(totp)
                    } catch (error: Exception) {
                        AppLogger.logWarningWithThrowable(error, "AccountDetailsViewModel::setAccountTotp")
                    }
                }
            }, 0, 1000)
        }
    }

    override fun onCleared() {
        super.onCleared()
        totpTimer?.cancel()
    }
}
