/*
 * Wire command strings, including logout; this valueOf matches the lowercase string and returns
 * null on no match instead of throwing.
 */
package com.evlerex.go.data.model

enum class CmdValues(val cmd: String) {
    INFO("info"),
    REGISTER("register"),
    ACCESS("access"),
    LOGOUT("logout");

    companion object {

        fun valueOf(value: String): CmdValues? {
            return values().firstOrNull { it.cmd == value }
        }
    }
}
