package com.evlerex.EvleRex_Protect.domain.model

/**
 * Takes its URI and sort order from the push account, read once at construction.
 */
class AccountUnified(
    val accountPush: AccountPush,
    val accountTotp: AccountTotp
) : Account(accountPush.pushUri, accountPush.sortOrder)
