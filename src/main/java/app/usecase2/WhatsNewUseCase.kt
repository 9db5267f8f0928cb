/*
 * Resets the stored what's-new state through the repository, using the given Context.
 */
package app.usecase2

import android.content.Context
import repository.WhatsNewRepository

class WhatsNewUseCase (
    private val whatsNewRepository: WhatsNewRepository
) {
    suspend operator fun invoke(context: Context) {
        whatsNewRepository.resetWhatsNewState(context)
    }
}
