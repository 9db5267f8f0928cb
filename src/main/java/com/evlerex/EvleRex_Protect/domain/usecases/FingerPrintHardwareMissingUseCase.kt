/*
 * Asks the push notification repository whether biometrics are unavailable for the context and
 * wraps the answer in a one-value flow, checked at invoke time rather than at collection.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FingerPrintHardwareMissingUseCase (private val pushNotificationRepository: PushNotificationRepository) {
    suspend operator fun invoke(context: Context): Flow<Boolean> {
        val isBiometricUnavailable = pushNotificationRepository.isBiometricUnavailable(context)
        return flow { emit(isBiometricUnavailable) }
    }
}
