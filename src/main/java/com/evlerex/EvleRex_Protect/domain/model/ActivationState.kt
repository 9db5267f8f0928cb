/*
 * Activation states that AccountPush carries as its activation field.
 */
package com.evlerex.EvleRex_Protect.domain.model

enum class ActivationState {
    UNKNOWN, PENDING, ACTIVATED
}
