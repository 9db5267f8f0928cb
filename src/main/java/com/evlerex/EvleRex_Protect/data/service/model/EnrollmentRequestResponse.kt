/*
 * Enrollment reply that holds only the _links object of follow-up link strings.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

@Keep
data class EnrollmentRequestResponse(val _links: EnrollmentResponseLinks)
