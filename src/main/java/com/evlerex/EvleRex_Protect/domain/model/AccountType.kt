/*
 * Account kinds, each tagged with a private integer code from 0 to 4.
 */
package com.evlerex.EvleRex_Protect.domain.model

enum class AccountType(private val code: Int) {
    DEFAULT(0x00),
    PUSH_ACCOUNT_TYPE(0x01),
    DURT_ACCOUNT_TYPE(0x02),
    TOTP_ACCOUNT_TYPE(0x03),
    UNIFIED_ACCOUNT_TYPE(0x04)
}
