/*
 * Reads whether the TOTP state is enabled from the account repository and returns it as a
 * one-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetTotpStateUseCase(private val accountRepository: AccountRepository) {

    suspend operator fun invoke(context: Context): Flow<Boolean> {
        // Evaluated once per invocation, before collection.
        val enabled = accountRepository.isTotpStateEnabled(context)
        return flow {
            emit(enabled)
        }
    }

}
