/*
 * Wraps one repository call, so a caller can record for a given context that biometric education
 * has been shown. It suspends until the repository returns.
 */
package app.usecase2

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository

class SetBiometricEducationShownUseCase (
    private val pushNotificationRepository: PushNotificationRepository
) {
    /**
     * Marks biometric education as shown for this context.
     */
    suspend operator fun invoke(context: Context) {
        pushNotificationRepository.setBiometricEducationShown(context)
    }
}
