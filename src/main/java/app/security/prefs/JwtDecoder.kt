/*
 * Parses a JWT string into FusionAuth's JWT object, giving the decoder a verifier that reports it
 * handles every algorithm and returns from verify without checking anything.
 */
package app.security.prefs

import io.fusionauth.jwt.Verifier
import io.fusionauth.jwt.domain.Algorithm
import io.fusionauth.jwt.domain.JWT

object JwtDecoder {
    fun decodeJwt(jwt: String): JWT {
        return JWT.getDecoder().decode(jwt, DummyVerifier())
    }

    // Accepts every signature, so the token is decoded without being verified
    class DummyVerifier : Verifier {
        override fun canVerify(algorithm: Algorithm?): Boolean = true

        override fun verify(algorithm: Algorithm?, payload: ByteArray?, signature: ByteArray?) = Unit
    }
}
