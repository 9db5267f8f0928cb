package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import app.db.entity.AccountPushEntity

/**
 * Builds one AccountPush per entity, keeping the input order. The result is typed as Account so
 * the list screen can merge the push and TOTP lists.
 */
internal object AccountPushListMapper : (List<AccountPushEntity>) -> List<Account> {
    override fun invoke(allAccountEntities: List<AccountPushEntity>) =
        allAccountEntities.map {
            AccountPush.FACTORY.fromEntity(it)
        }
}
