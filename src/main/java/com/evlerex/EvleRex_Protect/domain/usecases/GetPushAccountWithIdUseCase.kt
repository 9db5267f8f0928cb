/*
 * Wraps the repository's LiveData for one push account id in a flow that emits it once.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import androidx.lifecycle.LiveData
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetPushAccountWithIdUseCase(private val accountRepository: AccountRepository) {

    suspend operator fun invoke(id: String): Flow<LiveData<AccountPush?>> {
        // Fetched eagerly, so collecting the flow twice emits this same object.
        val data = accountRepository.getPushAccountWithId(id)
        return flow {
            emit(data)
        }
    }

}
