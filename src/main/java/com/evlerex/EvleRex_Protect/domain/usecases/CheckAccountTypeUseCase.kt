/*
 * Asks the repository to classify scanned QR code content. The content and an update flag are
 * taken from untyped arguments, and the scanner result is returned as a one-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckAccountTypeUseCase (private val repository: AccountRepository) {
    suspend operator fun invoke(vararg param: Any): Flow<AddAccountScannerViewModel.Companion.ScannerResult> {
        var qrCodeContent = ""
        var allowUpdate = false
        // Missing arguments fall back to an empty code and no update, and the repository is
        // still called.
        param.forEach { parameter ->
            when (parameter) {
                is String -> qrCodeContent = parameter
                is Boolean -> allowUpdate = parameter
            }
        }
        // The repository is queried once, at invoke time, so each collection of the returned flow
        // re-emits that same result without calling the repository again.
        val result = repository.checkAccountType(qrCodeContent, allowUpdate)
        return flow {
            emit(result)
        }
    }
}
