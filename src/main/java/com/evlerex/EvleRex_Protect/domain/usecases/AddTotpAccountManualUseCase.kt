/*
 * Adds a TOTP account manually through the repository. The account and an update flag are picked
 * out of untyped arguments, and the outcome is returned as a one-value flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AddTotpAccountManualUseCase(private val repository: AccountRepository) {

    suspend operator fun invoke(vararg param: Any): Flow<Boolean> {
        var accountTotp: AccountTotp? = null
        var allowUpdate: Boolean? = null

        if(param.isNotEmpty()) {
            // When several arguments share a type, the last one wins, and arguments of any other
            // type are ignored.
            param.forEach { parameter ->
                when (parameter) {
                    is AccountTotp -> accountTotp = parameter
                    is Boolean -> allowUpdate = parameter
                }
            }
        }

        // This runs when invoke is called, not when the flow is collected. With no AccountTotp,
        // false is emitted, and a missing flag means no update.
        val result = accountTotp?.let { repository.addTotpAccountManual(it, allowUpdate ?: false) }
        return flow {
            emit(result ?: false)
        }
    }
}
