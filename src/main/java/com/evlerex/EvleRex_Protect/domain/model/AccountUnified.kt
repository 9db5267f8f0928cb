/*
 * Pairs a push account with a TOTP account, taking its uri and sort order from the push side.
 */
package com.evlerex.EvleRex_Protect.domain.model

class AccountUnified(
    val pushAccount: AccountPush,
    val totpAccount: AccountTotp
) : Account(pushAccount.pushUri, pushAccount.sortOrder)
