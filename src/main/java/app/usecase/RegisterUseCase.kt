/*
 * Registers the device with a server in a fixed sequence. It reads the claims from the id token's
 * payload and creates a hardware key pair, wrapped as a JWK set. It then fetches a nonce, computes
 * an integrity token from it and sends the key, organization and system ids, device info, id token
 * and integrity data to the server. On success it stores the returned token and the auth time from
 * the claims. Missing pieces become result codes, but decoding and JSON errors are thrown to the
 * caller.
 */
package app.usecase

import com.google.gson.Gson
import com.evlerex.go.data.model.JwtClaims
import com.evlerex.go.data.model.RegisterResponse
import com.evlerex.go.data.model.ResultValues
import com.evlerex.go.data.model.durt.DURTRegisterRequest
import com.evlerex.go.data.model.durt.Integrity
import com.evlerex.go.utils.IntegrityHelper
import app.action.DurtRepository
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import io.fusionauth.jwks.domain.JSONWebKey
import java.util.Base64

class RegisterUseCase(
    private val integrityHelper: IntegrityHelper,
    private val durtRepository: DurtRepository,
    private val secureKeyService: SecureKeyService,
    private val versionName: String
) {
    /**
     * Only a failed key generation yields NOT_SUPPORTED_ERROR; every other missing value yields
     * UNEXPECTED_ERROR with a null token.
     */
    suspend fun register(idToken: String): RegisterResponse {
        AppLogger.logInfo("RegisterUseCase: Start")
       // Get jwtClaims from id token
        val parts = idToken.split(".")
        // A token "a.b.c" splits into three parts and parts[1] is the payload; a string without a
        // dot gives one part and stops here.
        if (parts.size < 2) {
            AppLogger.logWarning("RegisterUseCase: id Token Parts Size < 2 - Returning UNEXPECTED_ERROR")
            return RegisterResponse(ResultValues.UNEXPECTED_ERROR, null)
        }
        val encodedPayload = parts[1]
        val decodedPayload: String
        try {
            // The URL decoder matches the base64url alphabet of token segments and also accepts
            // input without "=" padding.
            decodedPayload = String(
                Base64.getUrlDecoder().decode(encodedPayload.toByteArray()),
                Charsets.UTF_8
            )
        } catch (e: Exception) {
            AppLogger.logWarning("RegisterUseCase: ${e.message}")
            // The exception is rethrown after logging, so the caller sees it rather than an error
            // RegisterResponse.
            throw e
        }

        val jwtClaims: JwtClaims
        try {
            jwtClaims = Gson().fromJson(decodedPayload, JwtClaims::class.java)
        } catch (e: Exception) {
            AppLogger.logWarning("RegisterUseCase: ${e.message}")
            throw e
        }

        // create the key pair; if that fails, the device is not supported
        AppLogger.logInfo("RegisterUseCase: Creating Secure Key Service")
        val key = secureKeyService.generateHardwareKey()
        if (key == null) {
            AppLogger.logWarning("RegisterUseCase: Create Key Error")
            return RegisterResponse(ResultValues.NOT_SUPPORTED_ERROR, null)
        }
        // The single public key is wrapped under a "keys" array, in the shape of a JWK set.
        val keys = mapOf("keys" to arrayOf(JSONWebKey.build(key)))

        // get integrity values
        // get Nonce
        AppLogger.logInfo("RegisterUseCase: Calling Nonce")
        val nonceResponse = durtRepository.requestNonce()

        // A null response object and a null nonce inside it are reported the same way.
        if (nonceResponse == null) {
            AppLogger.logWarning("RegisterUseCase: Nonce Response Null")
            return RegisterResponse(ResultValues.UNEXPECTED_ERROR, null)
        }
        val nonce = nonceResponse.response

        if (nonce == null) {
            AppLogger.logWarning("RegisterUseCase: Nonce Null")
            return RegisterResponse(ResultValues.UNEXPECTED_ERROR, null)
        }

        // Calculate integrity token
        AppLogger.logInfo("RegisterUseCase: Calculating Integrity Token")
        // The integrity token must be computed from this nonce, so the nonce request has to come
        // first.
        val integrityToken = integrityHelper.calculateIntegrityToken(nonce)

        if (integrityToken == null) {
            AppLogger.logWarning("RegisterUseCase: Integrity Token Null")
            return RegisterResponse(ResultValues.UNEXPECTED_ERROR, null)
        }

        // The nonce is sent along with the token it was used for, together with the package name.
        val integrity = Integrity(integrityToken, nonce, durtRepository.getPackageName())

        // get device info
        val deviceInfo = durtRepository.getDeviceInfo()

        val registerRequest =
            DURTRegisterRequest(
                keys,
                durtRepository.getOrganizationId().toString(),
                durtRepository.getSystemId().toString(),
                deviceInfo,
                idToken,
                integrity
            )

        AppLogger.logInfo("RegisterUseCase: Calling Register")
        val registerResponse = durtRepository.registerDevice(registerRequest)

        val response = registerResponse?.response
        // A null registerResponse, a null response or a null durt all reach this block, whose
        // return exits register itself.
        val durt = response?.durt ?: run {
            AppLogger.logWarning("RegisterUseCase: Durt is Null - Returning UNEXPECTED_ERROR")
            return RegisterResponse(ResultValues.UNEXPECTED_ERROR, null)
        }

        durtRepository.storeToken(durt)
        // save authTime from jwtClaims
        jwtClaims.authTime?.toLongOrNull()?.let {
            durtRepository.setUvTime(it)
        }
        AppLogger.logInfo("RegisterUseCase: Returning Register Success Response")
        return RegisterResponse(ResultValues.SUCCESS, durt)
    }
}
