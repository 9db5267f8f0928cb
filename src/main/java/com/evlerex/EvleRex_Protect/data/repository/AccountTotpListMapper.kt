package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import app.db.entity.AccountTotpEntity

/**
 * Builds one AccountTotp per entity, keeping the input order. The result is typed as Account so
 * the list screen can merge the push and TOTP lists.
 */
internal object AccountTotpListMapper : (List<AccountTotpEntity>) -> List<Account> {
    override fun invoke(allAccountEntities: List<AccountTotpEntity>) =
        allAccountEntities.map {
            AccountTotp.FACTORY.fromEntity(it)
        }
}
