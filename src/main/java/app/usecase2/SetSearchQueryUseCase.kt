/*
 * Passes the query to the account repository unchanged and suspends until that call returns.
 */
package app.usecase2

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository

class SetSearchQueryUseCase (
    private val accountRepository: AccountRepository
) {
    /**
     * Forwards query to the repository as its search query.
     */
    suspend operator fun invoke(query: String) {
        accountRepository.setSearchQuery(query)
    }
}
