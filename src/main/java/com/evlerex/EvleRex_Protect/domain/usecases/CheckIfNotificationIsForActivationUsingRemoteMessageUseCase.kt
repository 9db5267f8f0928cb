/*
 * Checks through the repository whether a Firebase Cloud Messaging RemoteMessage is an activation
 * message. The check runs when invoke is called, and the returned flow emits that stored Boolean
 * result.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckIfNotificationIsForActivationUsingRemoteMessageUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(remoteMessage: RemoteMessage): Flow<Boolean> {
        val result = repository.isActivationMessage(remoteMessage)
        return flow {
            emit(result)
        }
    }
}
