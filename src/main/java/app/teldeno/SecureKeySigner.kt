package app.teldeno

import app.security.prefs.SecureKeyService
import io.fusionauth.jwt.Signer
import io.fusionauth.jwt.domain.Algorithm

/**
 * Adapts SecureKeyService to the JWT library's Signer so that tokens are signed as ES256 with no
 * key id.
 */
class SecureKeySigner(private val secureKeyService: SecureKeyService) : Signer {
    private val algorithm: Algorithm = Algorithm.ES256

    override fun getAlgorithm(): Algorithm = algorithm

    override fun getKid(): String? = null

    /**
     * Both non-null assertions throw when the payload is null or the service returns no signature.
     */
    override fun sign(payload: String?): ByteArray = secureKeyService.sign(null, null, true, payload!!)!!
}
