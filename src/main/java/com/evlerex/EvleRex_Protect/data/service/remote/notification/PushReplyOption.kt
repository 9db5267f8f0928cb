/*
 * Gives the two replies to a push; each value equals its constant's name.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

enum class PushReplyOption(val value: String) {
    ACCEPT("ACCEPT"), DENY("DENY"),
}
