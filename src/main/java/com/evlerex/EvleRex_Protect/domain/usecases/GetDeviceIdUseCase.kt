/*
 * Fetches the device UUID from the privacy repository at call time and returns it as a Flow that
 * emits that single string on each collection.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.PrivacyRepository

class GetDeviceIdUseCase(private val settingsPrivacyRepository: PrivacyRepository) {

    suspend operator fun invoke(context: Context): Flow<String> {
        val result = settingsPrivacyRepository.getDeviceUuid(context)
        return flow {
            emit(result)
        }
    }
}
