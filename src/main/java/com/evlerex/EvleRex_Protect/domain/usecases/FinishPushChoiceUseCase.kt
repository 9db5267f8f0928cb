/*
 * Reads an approve-or-deny choice for a push request from loosely typed arguments, passes it to
 * the repository, and wraps the repository's Boolean answer in a one-value Flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.auth2.PushModel

class FinishPushChoiceUseCase(private val pushNotificationRepository: PushNotificationRepository) {

    /**
     * Arguments are matched by runtime type, so position matters only for Booleans; nulls and
     * values of any other type are ignored, and Gson falls back to a new instance.
     */
    suspend operator fun invoke(vararg args: Any?): Flow<Boolean> {
        var approve = false
        var pushModel: PushModel? = null
        var gson = Gson()
        var withBiometrics = false
        // A Boolean in the first position is the approval, any later Boolean is the biometrics flag
        if (!args.isNullOrEmpty()) {
            args.forEachIndexed { i, arg ->
                when (arg) {
                    is Boolean -> {
                        if (i == 0) approve = arg
                        else withBiometrics = arg
                    }
                    is PushModel -> pushModel = arg
                    is Gson -> gson = arg
                }
            }
        }

        // Without a PushModel the repository is never called and the flow emits false; the call
        // runs here, before the flow is collected.
        val result = pushModel?.let { pushModel ->
            pushNotificationRepository.finishPushApproval(approve, pushModel, gson, withBiometrics)
        }

        return flow {
            emit(result ?: false)
        }
    }
}
