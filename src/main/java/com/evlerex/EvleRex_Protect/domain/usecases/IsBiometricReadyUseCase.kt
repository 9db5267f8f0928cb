/*
 * Reports, as a one-value Boolean Flow, whether the repository finds biometrics enrolled, reading
 * the answer once per invoke call.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IsBiometricReadyUseCase(private val pushNotificationRepository: PushNotificationRepository) {
    suspend operator fun invoke(context: Context?): Flow<Boolean> {
        // No context means no check and false.
        val isBiometricEnrolled = context?.let { pushNotificationRepository.isBiometricEnrolled(it) } ?: false

        return flow {
            emit(isBiometricEnrolled)
        }
    }
}
