/*
 * Pairs a user id with a credential id for one push endpoint; url is a transient side field
 * outside the constructor.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushEndpoint (
    val user_id: String,
    val credential_id: String
) {
    @Transient
    var url: String = ""
}
