package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ParseAndAddAccountUseCase(private val accountRepository: AccountRepository) {

    /**
     * Hands the given text to the repository and returns a flow emitting its outcome
     *
     * @return a flow emitting the [AddAccountScannerViewModel.Companion.ScannerResult] of the repository call
     */
    suspend fun parseAndAdd(barcode: String): Flow<AddAccountScannerViewModel.Companion.ScannerResult> {
        // The repository call runs as soon as parseAndAdd is called, not when the flow is
        // collected. The flow only emits the stored result.
        val result = accountRepository.initiatePushEnrollment(barcode)
        return flow {
            emit(
                result
            )
        }
    }
}
