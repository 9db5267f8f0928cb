/*
 * Command names with their lowercase wire strings; lookup is case-sensitive, so "info" gives INFO,
 * while "INFO" or unknown text gives null.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep

@Keep enum class Cmd (val value: String) {
    INFO("info"),
    ACCESS("access"),
    REGISTER("register");

    companion object {
        fun getValueFromString(value: String) = values().find { it.value == value } ?: null
    }
}
