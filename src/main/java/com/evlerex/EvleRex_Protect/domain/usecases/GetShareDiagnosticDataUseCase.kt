/*
 * Reads the privacy setting from the repository and returns it as a one-value Boolean flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import repository.PrivacyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetShareDiagnosticDataUseCase(private val settingsPrivacyRepository: PrivacyRepository) {
    suspend operator fun invoke(context: Context): Flow<Boolean> {
        // Read at call time, not when the flow is collected.
        val enabled = settingsPrivacyRepository.isSettingsPrivacyEnabled(context)
        return flow {
            emit(enabled)
        }
    }
}
