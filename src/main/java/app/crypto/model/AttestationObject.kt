/*
 * Builds a CBOR attestation map once at construction, with format "none", an empty statement and
 * the authenticator data bytes, and returns it Base64url-encoded.
 */
package app.crypto.model

import com.evlerex.core_android.extensions.toBase64Url
import util.encoding.toCbor

class AttestationObject(private val authenticatorData: AuthenticatorData) {
    private val attestationBytes =
        hashMapOf(
            "fmt" to "none",
            "attStmt" to HashMap<String, Any>(),
            "authData" to authenticatorData.bytes,
        ).toCbor()

    fun encodeToString(): String = attestationBytes.toBase64Url()
}
