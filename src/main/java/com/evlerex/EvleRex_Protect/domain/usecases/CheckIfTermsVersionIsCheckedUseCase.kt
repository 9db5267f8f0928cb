/*
 * Asks VersionCheckRepository once whether the terms version is checked and returns that answer as
 * a one-value Flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.VersionCheckRepository

class CheckIfTermsVersionIsCheckedUseCase(
    private val versionCheckRepository: VersionCheckRepository
) {
    suspend operator fun invoke(context: Context): Flow<Boolean> {
        // The repository is read when invoke runs, not on collection, so each collect re-emits
        // this same value.
        val isChecked = versionCheckRepository.isTermsVersionChecked(context)
        return flow {
            emit(isChecked)
        }
    }
}
