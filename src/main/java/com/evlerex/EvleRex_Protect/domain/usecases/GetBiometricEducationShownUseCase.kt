/*
 * Asks the push-notification repository whether biometric education has been shown and returns
 * that answer as a one-value Flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetBiometricEducationShownUseCase(private val pushNotificationRepository: PushNotificationRepository) {

    suspend operator fun invoke(context: Context): Flow<Boolean> {
        // The lookup runs when invoke is called, not when the flow is collected.
        val result = pushNotificationRepository.isBiometricEducationShown(context)
        return flow {
            emit(result)
        }
    }
}
