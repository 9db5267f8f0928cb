package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckAccountTypeUseCase (private val repository: AccountRepository) {
    suspend operator fun invoke(vararg param: Any): Flow<AddAccountScannerViewModel.Companion.ScannerResult> {
        var accountName = ""
        var askForUserPin = false
        // Missing arguments fall back to an empty name and no PIN prompt, and the repository is
        // still called.
        param.forEach { parameter ->
            when (parameter) {
                is String -> accountName = parameter
                is Boolean -> askForUserPin = parameter
            }
        }
        // Runs at invoke time, not on collection.
        val result = repository.checkAccountType(accountName, askForUserPin)
        return flow {
            emit(result)
        }
    }
}
