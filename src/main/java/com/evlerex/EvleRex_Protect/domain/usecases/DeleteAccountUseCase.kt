/*
 * Deletes an account of any supported kind and reports the outcome as a one-value Flow<Boolean>.
 * invoke picks a path from the account's runtime type. TOTP accounts are removed through the
 * account repository. Push accounts are removed either locally or remotely, depending on their
 * activation state. A DurtAccount only clears the durt repository's session. A unified account is
 * removed in three steps: push account, TOTP account, then configuration. All repository calls run
 * eagerly inside the suspend call, so the returned flow only replays a result that is already
 * computed.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import app.action.DurtRepository
import app.log.AppLogger
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteAccountUseCase (
    private val accountRepository: AccountRepository,
    private val durtRepository: DurtRepository
) {
    /**
     * Any account type not matched below emits false without touching either repository.
     */
    suspend operator fun invoke(account: Account): Flow<Boolean> {
        return when (account) {
            is AccountTotp -> {
                AppLogger.logInfo("Delete_Account: Deleting Totp Account")
                val result = accountRepository.deleteTotpAccount(account)
                if (result) {
                    AppLogger.logInfo("Delete_TOTP_Account: Totp Account Deleted Successfully")
                } else {
                    AppLogger.logInfo("Delete_TOTP_Account: Error deleting Totp Account")
                }
                flow { emit(result) }
            }
            is AccountPush -> {
                // Only the UNKNOWN activation state goes through removePushAccount; every other
                // state uses the remote deletion path.
                return if (account.activation == ActivationState.UNKNOWN) {
                    AppLogger.logInfo("Delete_Account: Deleting Push Account with Unknown Activation State")
                    val result = accountRepository.removePushAccount(account)
                    if (result) {
                        AppLogger.logInfo("Delete_PUSH_Account: Push Account with UNKNOWN State Deleted Successfully")
                    } else {
                        AppLogger.logInfo("Delete_PUSH_Account: Error deleting Push Account with UNKNOWN State")
                    }

                    flow { emit(result) }

                } else {
                    AppLogger.logInfo("Delete_Account: Deleting Push Account")
                    val result = accountRepository.deletePushAccountRemotely(account)
                    if (result) {
                        AppLogger.logInfo("Delete_PUSH_Account: Push Account deleted successfully")
                    } else {
                        AppLogger.logInfo("Delete_PUSH_Account: Error deleting Push Account")
                    }
                    flow { emit(result) }
                }
            }
            is DurtAccount -> {
                AppLogger.logInfo("Delete_Account: Deleting Push Account")
                // clearSession returns nothing to check here, so this branch always emits true.
                durtRepository.clearSession()
                flow { emit(true) }
            }
            is AccountUnified -> {
                AppLogger.logInfo("Delete_Account: Deleting Unified Account")
                // None of the three deletions stops the ones after it: a failed push deletion
                // still goes on to delete the TOTP account and the configuration.
                val resultPushAccount =
                    accountRepository.deletePushAccountRemotely(account.pushAccount)
                if (resultPushAccount) {
                    AppLogger.logInfo("Delete_PUSH_Account: Push Account deleted successfully")
                } else {
                    AppLogger.logInfo("Delete_PUSH_Account: Error deleting Push Account")
                }

                val resultTotpAccount = accountRepository.deleteTotpAccount(account.totpAccount)
                if (resultTotpAccount) {
                    AppLogger.logInfo("Delete_TOTP_Account: Totp Account Deleted Successfully")
                } else {
                    AppLogger.logInfo("Delete_TOTP_Account: Error deleting Totp Account")
                }

                // The configuration is found by the accountId of the unified account's TOTP part.
                val result = accountRepository.deleteConfigurationByTotpId(account.totpAccount.accountId)
                if (result) {
                    AppLogger.logInfo("Delete_Config: Config Deleted Successfully")
                } else {
                    AppLogger.logInfo("Delete_Config: Error deleting Config")
                }

                // Success needs all three steps to succeed; for example, push true, TOTP true and
                // config false emits false.
                flow { emit(resultPushAccount && resultTotpAccount && result) }
            }
            else -> flow { emit(false) }
        }
    }
}
