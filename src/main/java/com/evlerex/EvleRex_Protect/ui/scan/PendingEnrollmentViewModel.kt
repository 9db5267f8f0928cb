package com.evlerex.EvleRex_Protect.ui.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.usecases.GetPushAccountWithIdUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.ParseAndAddAccountUseCase
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel.Companion.ScannerResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.ExperimentalUnsignedTypes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@HiltViewModel
class PendingEnrollmentViewModel @Inject constructor(
    private val parseAndAddAccountUseCase: ParseAndAddAccountUseCase,
    private val getPushAccountWithIdUseCase: GetPushAccountWithIdUseCase,
    private val accountRepository: AccountRepository,
) : ViewModel() {

    /**
     * Stops a second parse from starting while one is running. It is cleared only when the use
     * case emits a result.
     */
    private var isProcessing = false

    /**
     * Idle clears any earlier outcome; Error and Success carry the ScannerResult that produced
     * them.
     */
    sealed class ScanState {
        object IdleState : ScanState()
        data class ErrorState(val error: ScannerResult) : ScanState() {
            override fun toString(): String = "Error(error=$error)"
        }
        data class SuccessState(val success: ScannerResult) : ScanState() {
            override fun toString(): String = "Success(success=$success)"
        }
    }

    /**
     * A private safe read/write LiveData instance intended to store and update the current scan state
     * [ScanState].
     */
    private val mutableScanState: MutableLiveData<ScanState> = MutableLiveData()

    /**
     * A public read only access to [mutableScanState] to the View to interact with the current state
     * of the application [ScanState].
     */
    val scanState: LiveData<ScanState> = mutableScanState

    /**
     * A pre-process method that handles the raw [barcode] value read by the scanner.
     */
    fun handleBarcode(barcode: String?) {
        // clear error and success state
        mutableScanState.postValue(ScanState.IdleState)

        // A barcode that arrives while an earlier one is still being parsed is dropped. The idle
        // state posted above is still sent.
        if (isProcessing) {
            return
        }
        if (barcode != null) {
            isProcessing = true
            // Parsing and storing run on the IO dispatcher, so state is published with postValue
            // rather than setValue.
            viewModelScope.launch(Dispatchers.IO) {
                parseAndAddAccountUseCase.parseAndAdd(barcode).collect { scannerResult: ScannerResult ->
                    if (scannerResult == ScannerResult.PUSH_SUCCESS) {
                        // Only PUSH_SUCCESS counts as success. Every other ScannerResult value
                        // becomes an error state.
                        mutableScanState.postValue(ScanState.SuccessState(scannerResult))
                    } else {
                        mutableScanState.postValue(ScanState.ErrorState(scannerResult))
                    }
                    // Each emitted result releases the guard, so the next scanned barcode can be
                    // handled.
                    isProcessing = false
                }
            }
        }
    }
    /**
     * The flow is collected in viewModelScope, so collection stops when the ViewModel is cleared.
     */
    fun observeForActivatedAccount(accountId: String): LiveData<*> {
        var result: LiveData<*> = MutableLiveData<Any?>()
        viewModelScope.launch {
            // each emitted LiveData replaces the local reference
            getPushAccountWithIdUseCase(accountId).collect { liveData ->
                result = liveData
            }
        }
        return result
    }
}
