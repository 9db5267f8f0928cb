package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuthorizations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * use case to get the pending authorizations
 */

class GetPendingAuthorizationRequestsUseCase(private val accountRepository: AccountRepository) {

    /**
     * params is never read. The flow emits exactly once and completes, and every collection
     * replays the same fetched value without a new request.
     */
    suspend operator fun invoke(params: Any?): Flow<PendingAuthorizations> {
        // fetched before the flow is built; the flow only re-emits the result
        val result = accountRepository.getPendingAuthorizations()
        return flow {
            emit(result)
        }
    }
}
