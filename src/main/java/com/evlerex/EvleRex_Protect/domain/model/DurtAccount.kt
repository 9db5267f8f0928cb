/*
 * Account model with issuer and username plus a mutable isDurtEnabled flag. Its totpUri becomes
 * the base Account uri.
 */
package com.evlerex.EvleRex_Protect.domain.model

class DurtAccount(val issuer: String, val username: String, private val totpUri: String, var isDurtEnabled: Boolean,  sortOrderValue: Int) :
    Account(totpUri, sortOrderValue) {
    private var sortOrderValue: Int = sortOrderValue
}
