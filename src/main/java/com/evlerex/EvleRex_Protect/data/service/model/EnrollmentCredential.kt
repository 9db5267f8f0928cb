/*
 * Enrollment credential whose type defaults to "public-key" when the caller does not set one.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class EnrollmentCredential(
    val id: String,
    val rawId: String,
    val response: EnrollmentResponse,
    val type: String = "public-key"
)
