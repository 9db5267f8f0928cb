package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IsPinCodeAvailableUseCase(private val pushNotificationRepository: PushNotificationRepository) {
    suspend operator fun invoke(context: Context?): Flow<Boolean> {
        // Emits the repository's isDeviceSecure answer, read once per invoke; later
        // collections reuse that snapshot value.
        val isPinCodeAvailable = context?.let { pushNotificationRepository.isDeviceSecure(it) } ?: false

        return flow {
            emit(isPinCodeAvailable)
        }
    }
}
