/*
 * Gson target for the "accounts" list; @Keep preserves the field name Gson matches.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.annotation.Keep
import app.auth2.StoredAccount

@Keep
data class ReactNativeMigrationParsedAccounts(
    val accounts: List<StoredAccount>,
)
