package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import app.db.entity.AccountPushEntity

/**
 * Fetch configuration from server for the given account.
 *
 * @return Pair<AccountPushEntity, Configuration> or null if no configuration was returned.
 */
internal suspend fun fetchAccountConfiguration(
    repository: AccountRepository,
    accountPush: AccountPushEntity
) = repository.configService.getConfig(accountPush, repository.secureKeyService)?.let { config ->
    Pair(accountPush, config)
}
