/*
 * Attestation object and client data strings that form the response part of an enrollment
 * credential.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class EnrollmentResponse(
    val attestationObject: String,
    val clientDataJSON: String
)
