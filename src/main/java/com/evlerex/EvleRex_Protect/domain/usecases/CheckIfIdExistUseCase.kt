/*
 * Asks the repository whether a TOTP account with the given id exists. It queries once on invoke
 * and emits that answer as a single-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckIfIdExistUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(id: String): Flow<Boolean> {
        val result = repository.hasTotpAccountWithId(id)
        return flow {
            emit(result)
        }
    }
}
