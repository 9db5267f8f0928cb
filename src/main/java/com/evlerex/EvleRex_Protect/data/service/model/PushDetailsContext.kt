/*
 * Bundles the user, organization, resource, IP address, location and action of one push
 * authentication; none of these fields is nullable.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class PushDetailsContext(
    val user: PushDetailsUser,
    val organization: PushDetailsOrg,
    val resource: PushDetailsResource,
    val ipAddress: String,
    val location: PushDetailsLocation,
    val action: PushAuthenticationAction,
)
