/*
 * Asks the repository whether a TOTP account with the given secret key already exists. It queries
 * once on invoke and emits the Boolean answer in a single-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckIfSecretKeyExistUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(secretKey: String): Flow<Boolean> {
        val result = repository.hasTotpAccountWithSecret(secretKey)
        return flow {
            emit(result)
        }
    }
}
