/*
 * Decides whether to show the what's-new screen from WhatsNewRepository and returns the answer as
 * a one-value Flow read once per invoke.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.WhatsNewRepository

class CheckIfWeShouldShowWhatsNewScreenUseCase(
    private val whatsNewRepository: WhatsNewRepository
) {
    suspend operator fun invoke(context: Context): Flow<Boolean> {
        // getNewFeatures is called only when shouldShowWhatsNew returns false; any non-empty
        // feature list also yields true.
        val shouldShow = whatsNewRepository.shouldShowWhatsNew(context) || whatsNewRepository.getNewFeatures(
            context
        ).isNotEmpty()
        return flow {
            emit(shouldShow)
        }
    }
}
