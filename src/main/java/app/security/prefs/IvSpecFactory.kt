/*
 * Needs at least 16 bytes; a shorter array makes IvParameterSpec throw IllegalArgumentException.
 */
package app.security.prefs

import javax.crypto.spec.IvParameterSpec

/**
 * The IV of a stored secret: its first 16 bytes (the cipher text follows them).
 */
object IvSpecFactory {
    fun create(bytes: ByteArray): IvParameterSpec = IvParameterSpec(bytes, 0, 16)
}
