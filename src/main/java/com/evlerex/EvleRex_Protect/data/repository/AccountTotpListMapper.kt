package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import app.db.entity.AccountTotpEntity

/**
 * Builds one AccountTotp per entity, keeping the input order.
 */
internal object AccountTotpListMapper : (List<AccountTotpEntity>) -> List<AccountTotp> {
    override fun invoke(allAccountEntities: List<AccountTotpEntity>) =
        allAccountEntities.map {
            AccountTotp.FACTORY.create(it)
        }
}
