/*
 * Outcome statuses a response can report; each status string equals its constant name, so Gson's
 * default name-based enum mapping reads them directly.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep

@Keep enum class ResultValues (val status: String) {
    SUCCESS("SUCCESS"),
    UNEXPECTED_ERROR("UNEXPECTED_ERROR"),
    USER_NOT_REGISTERED_ERROR("USER_NOT_REGISTERED_ERROR"),
    NOT_SUPPORTED_ERROR("NOT_SUPPORTED_ERROR"),
    NOT_ENROLLED_ERROR("NOT_ENROLLED_ERROR");

    companion object {
        /**
         * Returns the matched constant's name as a String rather than the enum; "SUCCESS" gives
         * "SUCCESS", and unknown input gives null.
         */
        fun fromString(value: String) = ResultValues.values().find { it.status == value }?.name
    }
}
