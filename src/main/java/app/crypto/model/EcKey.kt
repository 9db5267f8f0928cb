package app.crypto.model

import util.encoding.toCbor

/**
 * x and y are stored as given. The length of x also sets the credential ID length in
 * AuthKeyPayload.
 */
abstract class EcKey(
    val x: ByteArray,
    val y: ByteArray,
    val alias: String,
) {
    fun encodeCoseKey(): ByteArray = buildCoseMap(x, y)

    // COSE key map for an EC2 public key
    fun buildCoseMap(
        x: ByteArray,
        y: ByteArray,
    ): ByteArray =
        mapOf(
            1 to 2, // kty (EC2)
            3 to -7, // alg (ES256)
            -1 to 1, // crv (P-256)
            -2 to x, // x
            -3 to y, // y
        ).toCbor()
}
