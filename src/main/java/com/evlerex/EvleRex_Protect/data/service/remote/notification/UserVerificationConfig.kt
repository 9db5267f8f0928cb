/*
 * Lists the user verification levels; the values are the lowercase strings WebAuthn uses for
 * userVerification.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.notification

enum class UserVerificationConfig(val value: String) {
    DISCOURAGED("discouraged"),
    PREFERRED("preferred"),
    REQUIRED("required")
}
