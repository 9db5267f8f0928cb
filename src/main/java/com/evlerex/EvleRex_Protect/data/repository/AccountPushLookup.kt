/*
 * Turns a possibly missing push entity into an AccountPush through the factory, yielding null when
 * the entity is null.
 */
package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import app.db.entity.AccountPushEntity

internal object AccountPushLookup : (AccountPushEntity?) -> AccountPush? {
    override fun invoke(accountEntity: AccountPushEntity?): AccountPush? {
        return accountEntity?.let {
            AccountPush.FACTORY.fromEntity(it)
        }
    }
}
