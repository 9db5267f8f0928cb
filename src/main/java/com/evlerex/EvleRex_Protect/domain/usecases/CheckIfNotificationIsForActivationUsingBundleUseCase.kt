/*
 * Asks the repository whether an Android notification Bundle is an activation notification. It
 * evaluates once when invoked and wraps the Boolean answer in a one-item flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.os.Bundle
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckIfNotificationIsForActivationUsingBundleUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(bundle: Bundle): Flow<Boolean> {
        val result = repository.isActivationBundle(bundle)
        return flow {
            emit(result)
        }
    }
}
