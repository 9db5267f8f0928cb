/*
 * Context shown for a push verification; user, organization and resource may each be null when not
 * supplied.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushVerificationDetailsContext(
    val user: PushVerificationDetailsUser?,
    val organization: PushVerificationDetailsOrg?,
    val resource: PushVerificationDetailsResource?,
)
