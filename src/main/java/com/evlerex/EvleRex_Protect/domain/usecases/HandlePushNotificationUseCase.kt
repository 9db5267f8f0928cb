/*
 * Turns an optional RemoteMessage into a one-value PushModel Flow; the repository lookup runs
 * eagerly in invoke, before any collection.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.auth2.PushModel

class HandlePushNotificationUseCase(private val accountRepository: AccountRepository) {
    suspend operator fun invoke(message: RemoteMessage?): Flow<PushModel?> {
        // A null message or a non-PushModel result emits null.
        val pushModel = message?.let { accountRepository.handleRemoteMessage(it) } as? PushModel

        return flow {
            emit(pushModel)
        }
    }
}
