/*
 * Keeps TOTP codes and countdowns current on AccountTotp objects, changing them in place and
 * returning the same instances. remainingSeconds gives the seconds left in the 30-second window.
 * refreshCode and refreshAccounts regenerate a code only near the start of a window or when it is
 * empty, while forceRefreshAccounts always regenerates. Each then stores the remaining seconds in
 * timeLeft. Codes come from GoogleAuthenticator applied to the bytes of the secret string.
 */
package app.support

import app.log.AppLogger
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import dev.turingcomplete.kotlinonetimepassword.GoogleAuthenticator

class TotpCodeRefresher {

    // Seconds left in the current 30-second TOTP window
    private fun remainingSeconds(): Int {
        val interval = 30L
        // Example: epoch second 1000 gives 1000 mod 30 = 10, so 20 seconds remain. The result is
        // always between 1 and 30.
        val current = (System.currentTimeMillis() / 1000).toInt().mod(interval)
        return (interval - current).toInt()
    }

    fun generateCode(byteArray: ByteArray): String {
        return GoogleAuthenticator(byteArray).generate()
    }

    fun refreshCode(totp: AccountTotp?): AccountTotp? {
        if (totp == null) return null
        val remaining = remainingSeconds()
        // Accepting both 30 and 29 leaves a two-second span at each window start in which a new
        // code is made. At any other second the stored code is kept.
        if (remaining in listOf<Int?>(29, 30) || totp.otpCode.isEmpty()) {
            // Unlike the list methods, this one does not catch exceptions from code generation;
            // they reach the caller.
            totp.otpCode = generateCode(totp.secret.toByteArray())
        }
        totp.timeLeft = remaining
        return totp
    }

    /**
     * remaining is read once, so every account gets the same countdown. If generation fails for
     * one account, it is logged, the account keeps its old code and it still gets timeLeft.
     */
    fun refreshAccounts(accounts: List<AccountTotp>): List<AccountTotp> {
        val remaining = remainingSeconds()
        return accounts.map { account ->
            try {
                if (remaining in listOf<Int?>(29, 30) || account.otpCode.isEmpty()) {
                    account.otpCode = GoogleAuthenticator(account.secret.toByteArray()).generate()
                }
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(
                    e,
                    "AccountsListViewModel::_totpAccountsWithCodesLiveData"
                )
            }
            account.timeLeft = remaining
            account
        }
    }

    /**
     * Skips the window and empty-code check and regenerates every account's code, using the same
     * per-account error handling as refreshAccounts.
     */
    fun forceRefreshAccounts(accounts: List<AccountTotp>): List<AccountTotp> {
        val remaining = remainingSeconds()
        return accounts.map { account ->
            try {
                account.otpCode = GoogleAuthenticator(account.secret.toByteArray()).generate()
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(
                    e,
                    "AccountsListViewModel::_totpAccountsWithCodesLiveData"
                )
            }
            account.timeLeft = remaining
            account
        }
    }
}
