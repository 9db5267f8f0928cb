/*
 * Stores whether TOTP is enabled, taking a Boolean and a Context from untyped arguments. A later
 * argument of either type replaces an earlier one.
 */
package app.usecase2

import android.content.Context
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository

class SetTotpStateUseCase(
    private val accountRepository: AccountRepository
) {
    suspend operator fun invoke(vararg arg: Any) {
        // Defaults to false, so passing a Context without a Boolean stores the TOTP state as
        // disabled.
        var showEnabledTotp = false
        var context: Context? = null

        // Example: (ctx, true, false) stores false for ctx, while (true) alone stores nothing.
        if (arg.isNotEmpty()) {
            for (param in arg) {
                when (param) {
                    is Boolean -> showEnabledTotp = param
                    is Context -> context = param
                }
            }
        }

        // Without a Context nothing is stored.
        context?.let {
            accountRepository.setTotpStateEnabled(
                it, showEnabledTotp)
        }
    }
}
