/*
 * Passes a device token to the repository's updateDevices and wraps its Boolean result in a
 * one-value Flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HandleUpdateDeviceTokenUseCase(private val accountRepository: AccountRepository) {
    suspend operator fun invoke(token: String?): Flow<Boolean> {
        // A null token skips the call and emits false.
        val isAllUpdateSuccess = token?.let { accountRepository.updateDevices(it) } ?: false

        return flow {
            emit(isAllUpdateSuccess)
        }
    }
}
