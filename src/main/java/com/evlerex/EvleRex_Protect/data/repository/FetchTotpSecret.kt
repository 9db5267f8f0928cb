package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpSecret
import app.db.entity.AccountPushEntity

/**
 * Fetch secret from server for the given account and pair it with the given configuration.
 *
 * @return Pair<Configuration, TotpSecret>
 */
internal suspend fun fetchTotpSecret(
    repository: AccountRepository,
    accountPush: AccountPushEntity,
    config: Configuration
): Pair<Configuration, TotpSecret?> {
    // The secret may be null. The config passes through unchanged so callers keep the two paired.
    val totpSecret = repository.totpService.getOrCreateTotpSecret(
        accountPush, repository.secureKeyService
    )
    return Pair(config, totpSecret)
}
