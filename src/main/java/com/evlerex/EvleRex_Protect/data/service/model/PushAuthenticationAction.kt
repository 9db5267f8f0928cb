/*
 * Lists the actions a push authentication may request, plus an UNKNOWN value.
 */
package com.evlerex.EvleRex_Protect.data.service.model

enum class PushAuthenticationAction {
    LOGIN, PASSWORD_RESET, UNKNOWN
}
