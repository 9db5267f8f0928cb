package com.evlerex.EvleRex_Protect.data.service.remote.notification

import androidx.annotation.Keep

/**
 * Unlike EvleRexPushTxLostNotification, type here is typed as PushNotificationAction, not a
 * plain String.
 */
@Keep
data class EvlerexPushTx(
    val type: PushNotificationAction
)
