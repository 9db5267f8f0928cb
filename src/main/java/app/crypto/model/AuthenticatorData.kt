/*
 * Assembles the authenticator data bytes once at construction: the SHA-256 hash of the relying
 * party id, one flags byte, the sign count, then the optional attested credential data and CBOR
 * extensions. The flags come from the same inputs that decide which optional parts are appended,
 * so the flag bits and the appended parts always agree.
 */
package app.crypto.model

import java.security.MessageDigest
import util.encoding.toBytes
import util.encoding.toCbor

class AuthenticatorData(
    rpId: String,
    extensions: Map<String, Any> = emptyMap(),
    signCount: Int = 0,
    userVerified: Boolean = false,
    attestedCredentialKey: AuthKeyPayload? = null,
) {
    val bytes: ByteArray =
        run {
            val rpIdHashed = hashRpId(rpId)
            val flagsBit =
                buildFlags(
                    extensions.isNotEmpty(),
                    attestedCredentialKey != null,
                    userVerified,
                )
            var authData = rpIdHashed + flagsBit + toBytes(signCount)
            if (attestedCredentialKey != null) {
                // Credential data is appended before extensions, and the AT flag set in buildFlags
                // announces that it is present.
                authData += attestedCredentialKey.payload
            }
            if (extensions.isNotEmpty()) {
                authData += extensions.toCbor()

            }
            authData
        }

    private val attestedCredential: AuthKeyPayload? = attestedCredentialKey

    private fun hashRpId(rpId: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(rpId.toByteArray())

    /**
     * Example: no extensions, a credential key and no user verification give 0b0100_0001, which is
     * 0x41. UP is set in every case.
     */
    private fun buildFlags(
        hasExtensions: Boolean,
        hasCredentialKey: Boolean,
        userVerified: Boolean,
    ): ByteArray {
        return byteArrayOf(
            (
                (if (hasExtensions) 0b1000_0000 else 0) or // ED (bit 7 position from the right)
                    (if (hasCredentialKey) 0b0100_0000 else 0) or // AT (bit 6 position from the right)
                    (if (userVerified) 0b0000_0100 else 0) or // UV (bit 2 position from the right)
                    1 // UP (bit 0 position from the right) - always set
            ).toByte(),
        )
    }
}
