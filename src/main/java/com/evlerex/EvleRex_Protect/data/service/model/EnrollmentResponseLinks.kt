/*
 * Link strings for unenrolling and for updating the device, returned after enrollment.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class EnrollmentResponseLinks(
    val unenroll: String,
    val updateDevice: String
)
