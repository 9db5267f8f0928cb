package com.evlerex.EvleRex_Protect.domain.usecases

import app.action.DurtRepository
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp

class UpdateAccountsUseCase(private val accountRepository: AccountRepository, private val durtRepository: DurtRepository) {
    /**
     * Updates the accounts and, if any accounts are given, triggers a device DURT for the first one
     * @param args up to three lists: service TOTPs, pushes and accounts
     */
    suspend fun updateAccounts(vararg args: List<*>) {
        var serviceTotps: List<AccountTotp> = mutableListOf()
        var pushes: List<AccountPush> = mutableListOf()
        var accounts: List<Account> = mutableListOf()

        if (args.isNotEmpty()) {
            // Position decides meaning: 0 is TOTPs, 1 is pushes, 2 is accounts. Entries past index
            // 2 are ignored, and missing ones stay empty.
            for ((index, arg) in args.withIndex()) {
                when (index) {
                    0 -> serviceTotps = arg as List<AccountTotp>
                    1 -> pushes = arg as List<AccountPush>
                    2 -> accounts = arg as List<Account>
                }
            }
        }
        // The accounts list never reaches the repository. It only chooses the sort order for the
        // DURT, which runs after the update.
        accountRepository.updateAccounts(serviceTotps, pushes)

        if (accounts.isNotEmpty()) {
            // Only the first account's sortOrder is used. Any others are ignored.
            durtRepository.setDurtOrder(accounts[0].sortOrder)
        }
    }
}
