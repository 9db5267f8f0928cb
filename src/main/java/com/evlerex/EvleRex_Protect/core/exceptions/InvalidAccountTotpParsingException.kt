/*
 * Exception with a fixed message reporting an invalid TOTP account.
 */
package com.evlerex.EvleRex_Protect.core.exceptions

class InvalidAccountTotpParsingException : Exception("Totp account is invalid")
