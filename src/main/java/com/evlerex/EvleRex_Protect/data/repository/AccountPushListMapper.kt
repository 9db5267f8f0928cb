package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import app.db.entity.AccountPushEntity

/**
 * Builds one AccountPush per entity, keeping the input order.
 */
internal object AccountPushListMapper : (List<AccountPushEntity>) -> List<AccountPush> {
    override fun invoke(allAccountEntities: List<AccountPushEntity>) =
        allAccountEntities.map {
            AccountPush.FACTORY.create(it)
        }
}
