/*
 * Holds the state of the unified account details screen: a live TOTP code and the outcome of
 * deleting an account. refreshTotp sets the code right away and starts one background Timer. Every
 * second, the timer regenerates the code from the latest accountTotp value. onCleared cancels that
 * timer. deleteAccount posts Loading, then collects the delete use case on the IO dispatcher and
 * maps each result to Success or Error.
 */
package com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.support.TotpCodeRefresher
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.usecases.DeleteAccountUseCase
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class UnifiedAccountDetailsViewModel @Inject constructor(
    private val totpGenerator: TotpCodeRefresher,
    private val deleteAccountUseCase: DeleteAccountUseCase
) : ViewModel() {

    /**
     * Stays null until the first refreshTotp call creates it. The null check in startTotpTimer
     * means later calls reuse this single timer rather than stacking new ones.
     */
    private var timer: Timer? = null

    private val mutableDeleteState = MutableLiveData<AccountDetailsViewModel.UiState>()
    val deleteState: LiveData<AccountDetailsViewModel.UiState> = mutableDeleteState

    private val accountTotpMediator = MediatorLiveData<AccountTotp>()

    val accountTotp: LiveData<AccountTotp> = accountTotpMediator

    // Regenerates the current code once per second until the ViewModel is cleared.
    private fun startTotpTimer() {
        if (timer == null) {
            timer = Timer()

            // Starts with no delay and then repeats every 1000 ms on the Timer's own thread. That
            // is why it uses postValue rather than setting value directly. Each tick feeds the
            // current code back into refreshCode.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    try {
                        // Exceptions are caught and logged so that one failed refresh does not end
                        // the Timer thread; the next tick tries again.
                        accountTotpMediator.postValue(totpGenerator.refreshCode(accountTotp.value))
                    } catch (e: Exception) {
                        AppLogger.logWarningWithThrowable(e, "AccountDetailsViewModel::setAccountTotp")
                    }
                }
            }, 0, 1000)
        }
    }

    fun deleteAccount(account: AccountUnified) {
        mutableDeleteState.postValue(AccountDetailsViewModel.UiState.Loading)

        // Each emission from the use case overwrites deleteState, so observers see only the latest
        // outcome.
        viewModelScope.launch(Dispatchers.IO) {
            deleteAccountUseCase(account).collect { isDeleted ->
                if (isDeleted) {
                    mutableDeleteState.postValue(AccountDetailsViewModel.UiState.Success(true))
                } else {
                    mutableDeleteState.postValue(AccountDetailsViewModel.UiState.Error(""))
                }
            }
        }
    }

    fun refreshTotp(accountTotp: AccountTotp) {
        try {
            // Sets the value synchronously, so this must run on the main thread. It happens before
            // startTotpTimer so that the timer's first tick reads the refreshed code.
            accountTotpMediator.value = totpGenerator.refreshCode(accountTotp)

            startTotpTimer()
        } catch (e: Exception) {
            AppLogger.logWarningWithThrowable(e, "AccountDetailsViewModel::setAccountTotp")
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Stops further ticks from posting values once the ViewModel is cleared.
        timer?.cancel()
    }

}
