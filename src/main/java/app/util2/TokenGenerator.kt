/*
 * Produces random tokens: 32 bytes from the platform's strong SecureRandom, and a conversion of
 * any byte array into uppercase hex characters, two per byte, so 32 bytes give 64 characters.
 */
package app.util2

import java.security.SecureRandom

class TokenGenerator {
    fun generateRandomBytes(): ByteArray {
        return ByteArray(32).also {
            SecureRandom.getInstanceStrong().nextBytes(it)
        }
    }
    fun toHexChars(byteArray: ByteArray): CharArray {
        val HEX_CHARS = "0123456789ABCDEF".toCharArray()
        val sb = StringBuilder()
        for (i in byteArray.indices) {
            val byte: Byte = byteArray[i]
            // Masking before the shift avoids sign extension: byte 0xA7 (-89) gives 'A' and then
            // '7'.
            sb.append(HEX_CHARS[(byte.toInt() and 0xF0) ushr 4]).append(HEX_CHARS[byte.toInt() and 0x0F])
        }
        return sb.toString().toCharArray()
    }
}
