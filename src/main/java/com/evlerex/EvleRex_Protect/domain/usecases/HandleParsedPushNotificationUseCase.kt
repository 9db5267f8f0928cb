/*
 * Routes an authorization request to the matching account repository handler by its runtime type,
 * and returns the resulting push model in a single-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import app.auth2.AuthRequestBase
import app.auth2.PushModel
import app.notification.parse.BaseNotification
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * handles the parsed push notification
 */
class HandleParsedPushNotificationUseCase(private val accountRepository: AccountRepository) {

    suspend operator fun invoke(params: AuthRequestBase): Flow<PushModel?> {
        var result: PushModel? = null
        when (params) {
            is BaseNotification -> {
                // The safe cast turns any result that is not a PushModel into null instead of
                // throwing.
                result = accountRepository.handleParsedPushNotification(params) as? PushModel
            }

            is PendingAuth -> {
                // Its return is assigned as is, with no cast.
                result = accountRepository.handlePendingAuth(params)
            }
        }
        // emits null when the request is of neither known kind
        return flow {
            emit(result)
        }
    }
}
