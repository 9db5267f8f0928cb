/*
 * Renames an account of any kind. It picks the new name and the account out of untyped arguments
 * and sends the rename to AccountRepository or DurtRepository, depending on the account's type.
 */
package app.usecase2

import app.action.DurtRepository
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount

class UpdateAccountNameUseCase (
    private val accountRepository: AccountRepository,
    private val durtRepository: DurtRepository
) {
    // The last String argument is the new name, the last Account argument the target account
    suspend operator fun invoke(vararg args: Any) {
        // If the same type is passed more than once, the later argument overwrites the earlier
        // one. Arguments of other types are ignored.
        var newName: String? = null
        var account: Any? = null

        if (args.isNotEmpty()) {
            // Example: ("A", account, "B") renames the account to "B", while ("B") alone renames
            // nothing.
            for (arg in args) {
                when (arg) {
                    is String -> newName = arg
                    is Account -> account = arg
                }
            }
        }

        // Durt accounts are renamed by name alone, and unified accounts through their TOTP part.
        // Without a name or a known account type, nothing is renamed.
        when (account) {
            is AccountPush -> newName?.let { accountRepository.renamePushAccount(account, it) }
            is AccountTotp -> newName?.let { accountRepository.renameTotpAccount(account, it) }
            is DurtAccount -> newName?.let { durtRepository.setDurtName(it) }

            is AccountUnified -> newName?.let { accountRepository.renameTotpAccount(account.totpAccount, it) }
        }
    }
}
