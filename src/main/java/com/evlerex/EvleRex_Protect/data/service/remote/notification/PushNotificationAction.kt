/*
 * Lists the three push notification kinds; each action string equals its constant's name.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

enum class PushNotificationAction(val action: String) {
    ACTIVATION("ACTIVATION"),
    AUTHENTICATION("AUTHENTICATION"),
    VERIFICATION("VERIFICATION")
}
