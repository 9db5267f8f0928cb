/*
 * Copies the account from DurtRepository into a domain DurtAccount and returns it as a one-value
 * Flow, or a Flow of null when there is none. A sortOrder of -1 is replaced by one past the DAO's
 * highest value and saved through setDurtOrder.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import app.action.DurtRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class GetDurtAccountUseCase(
    private val durtRepository: DurtRepository,
    private val accountsRepository: AccountRepository
) {

    suspend operator fun invoke(ignore: Any?): Flow<DurtAccount?> {
        val durtAccount = durtRepository.getAccountForUi()
        if (durtAccount == null) {
            return flow {
                emit(null)
            }
        }
        val result = DurtAccount(
            durtAccount.issuer,
            durtAccount.username,
            "",
            durtAccount.isDurtEnabled,
            durtAccount.sortOrder
        )

        // An unset sort order gets the next free one, stored in the background
        if (result.sortOrder == -1) {
            // This launch is not awaited, so the emitted object may still hold -1 when collected;
            // the coroutine later mutates that same instance, so a highest sort order of 4 gives
            // 5.
            CoroutineScope(Dispatchers.IO).launch {
                result.sortOrder = accountsRepository.getAccountDao().getMaxSortOrder() + 1
                durtRepository.setDurtOrder(result.sortOrder)
            }
        }

        return flow {
            emit(result)
        }
    }
}
