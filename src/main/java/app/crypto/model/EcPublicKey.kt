package app.crypto.model

import com.evlerex.core_android.extensions.toHex

/**
 * With 32-byte coordinates the point is 65 bytes, which is 130 hex characters.
 */
open class EcPublicKey(
    x: ByteArray,
    y: ByteArray,
    alias: String,
) : EcKey(x, y, alias) {
    /**
     * Builds an uncompressed point (0x04 || x || y) encoded as a string.
     */
    fun encodeUncompressedPoint(): String = (byteArrayOf(0x04) + x + y).toHex()

    /**
     * The credential id, the same bytes AuthKeyPayload writes as the id into the authenticator data.
     */
    fun keyIdBytes(): ByteArray = x
}
