/*
 * Turns an optional notification Bundle into a one-value PushModel Flow, calling the repository
 * only for a non-null bundle.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.os.Bundle
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.auth2.PushModel

class HandlePushNotificationIntentUseCase(private val accountRepository: AccountRepository) {
    suspend operator fun invoke(bundle: Bundle?): Flow<PushModel?> {
        // A null bundle or a non-PushModel result both emit null.
        val pushModel = bundle?.let { accountRepository.handleBundleNotification(it) } as? PushModel

        return flow {
            emit(pushModel)
        }
    }
}
