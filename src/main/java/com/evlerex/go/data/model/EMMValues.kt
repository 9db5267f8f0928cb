/*
 * Pairs two nullable identifiers, a system id and an org id.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep

@Keep data class EMMValues(
    val systemId: String?,
    val orgId: String?
)
