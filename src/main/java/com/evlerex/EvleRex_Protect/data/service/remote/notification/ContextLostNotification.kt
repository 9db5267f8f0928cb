/*
 * Bundles an action, an IP address string and location, organization, resource and user records
 * into one immutable value.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep
import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationAction

@Keep
data class ContextLostNotification(
    val action: PushAuthenticationAction,
    val ipAddress: String,
    val location: LocationLostNotification,
    val organization: OrganizationLostNotification,
    val resource: ResourceLostNotification,
    val user: UserLostNotification
)
