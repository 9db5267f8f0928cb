/*
 * Builds attested credential data from an EC key once at construction, using its x coordinate as
 * the credential id.
 */
package app.crypto.model

class AuthKeyPayload(private val secureKeyPair: EcKey) {
    val payload: ByteArray =
        run {
            val aaguid = ByteArray(16)
            // Big-endian two-byte length of x; for example, a 32-byte x gives 0x00 0x20.
            val credentialIdLength =
                byteArrayOf(
                    ((secureKeyPair.x.size ushr 8) and 0xFF).toByte(),
                    (secureKeyPair.x.size and 0xFF).toByte(),
                )
            aaguid + credentialIdLength + secureKeyPair.x + secureKeyPair.encodeCoseKey()
        }
}
