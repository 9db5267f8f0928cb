/*
 * Wraps a list of push endpoints; url is marked transient, unlike the list itself.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushEndpoints (
    val push_endpoints: List<PushEndpoint>
) {
    @Transient
    var url: String = ""
}
