/*
 * UI-side value holder for issuer, username, sortOrder and a flag, with no Gson annotations or
 * @Keep.
 */
package com.evlerex.go.data.model.durt

data class DurtAccountForUI(
        val issuer: String,
        val username: String,
        val sortOrder: Int,
        val isDurtEnabled: Boolean
)
