/*
 * Exchanges a stored durt for an access session once the user passes a biometric check. execute
 * parses the JSON request and waits on authenticateUser, which turns one BiometricCallback result
 * into a single-value flow. On success it loads and decodes the durt, fetches a nonce, computes an
 * integrity token over that nonce, and builds a one-minute JWT that dukSigner signs. The signed
 * JWT goes to requestAccess; a good reply stores the new durt and the check time and returns the
 * session. Each failure step returns a response with a null session, marked
 * USER_NOT_REGISTERED_ERROR or UNEXPECTED_ERROR.
 */
package com.evlerex.go.domain.usecases

import app.action.DurtRepository
import app.action.EventsRepository
import app.teldeno.BiometricCallback
import app.teldeno.SecureKeySigner
import app.log.AppLogger
import app.security.prefs.JwtDecoder
import com.google.gson.Gson
import com.evlerex.go.data.model.AccessRequest
import com.evlerex.go.data.model.AccessResponse
import com.evlerex.go.data.model.ResultValues
import com.evlerex.go.data.model.durt.DURTAccessRequest
import com.evlerex.go.data.model.durt.Integrity
import com.evlerex.go.data.model.durt.UV
import com.evlerex.go.utils.IntegrityHelper
import io.fusionauth.jwt.JWTExpiredException
import io.fusionauth.jwt.domain.JWT
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AccessUseCase(
    private val durtRepository: DurtRepository,
    private val integrityHelper: IntegrityHelper,
    private val eventsRepository: EventsRepository,
    private val dukSigner: SecureKeySigner

) {

    /**
     * Only the null-response and 401 paths call this, so a rejected request leaves the claims that
     * identify the token in the log.
     */
    private fun logJwtResult(jwt: JWT, signedJwt: String) {
        // Token contents carry the durt, so only non-secret details are logged
        AppLogger.logInfo("AccessUseCase: JWT NOT signed: issuer=${jwt.issuer}, subject=${jwt.subject}")
        AppLogger.logInfo("AccessUseCase: JWT signed: ${signedJwt.length} chars")
    }

    /**
     * The channel is closed after the first result, which completes the flow; without that close,
     * the collect in execute would stay suspended.
     */
    suspend fun authenticateUser(): Flow<Boolean> = callbackFlow {
        val callback = object : BiometricCallback {
            override fun onResult(success: Boolean) {
                // trySend does not suspend, and its result is ignored; a send after the channel is
                // closed is dropped.
                trySend(success)
                // Close the channel after receiving the result
                try {
                    // A failed close is logged as a warning and not thrown.
                    channel.close()
                } catch (e: Exception) {
                    AppLogger.logWarningWithThrowable(
                        e,
                        "Tried closing channel after biometric result"
                    )
                }
            }
        }

        // Trigger authentication
        eventsRepository.emitAccess(callback)
        // awaitClose keeps the producer running until the callback closes the channel or the
        // collector is cancelled.
        awaitClose {
            channel.close()
        }
    }


    /**
     * Only JSON parse errors and an expired durt are caught here; exceptions from the other calls
     * reach the caller.
     */
    suspend fun execute(accessRequestJson: String): AccessResponse {
        AppLogger.logInfo("AccessUseCase: Start")
        val accessRequest = try {
            Gson().fromJson(
                accessRequestJson,
                AccessRequest::class.java
            )
        } catch (e: Exception) {
            AppLogger.logWarning("AccessUseCase: Access Request Exception")
            return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
        }

        // This holds the last emitted value and stays false if the flow ends without emitting.
        var authenticated = false
        authenticateUser().collect { success ->
            authenticated = success
        }

        if (authenticated) {
            AppLogger.logInfo("AccessUseCase: User Authenticated - Getting Durt")
            // No stored durt is reported as an unregistered user.
            val durt = durtRepository.getToken() ?: run {
                AppLogger.logWarning("AccessUseCase: Durt Null")
                return AccessResponse(ResultValues.USER_NOT_REGISTERED_ERROR, null)
            }

            AppLogger.logInfo("AccessUseCase: Decoding Durt")
            // A durt that expired meanwhile is answered like a missing one, so sign-in follows.
            val jwt = try {
                // Only expiry is caught, so other decode errors propagate.
                JwtDecoder.decodeJwt(durt)
            } catch (e: JWTExpiredException) {
                return AccessResponse(ResultValues.USER_NOT_REGISTERED_ERROR, null)
            }

            AppLogger.logInfo("AccessUseCase: Calling Nonce")
            val nonceResponse = durtRepository.requestNonce() ?: run {
                AppLogger.logWarning("AccessUseCase: Nonce Response Null")
                return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
            }
            // The reply wrapper and its body must both be present.
            val nonce = nonceResponse.response ?: run {
                AppLogger.logWarning("AccessUseCase: Nonce Null")
                return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
            }

            AppLogger.logInfo("AccessUseCase: Calculating Integrity Token")
            // The integrity token is computed over the nonce, so it must be fetched after the
            // nonce.
            val integrityToken = integrityHelper.calculateIntegrityToken(nonce) ?: run {
                AppLogger.logWarning("AccessUseCase: Integrity Token Null")
                return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
            }

            val info = durtRepository.getDeviceInfo()
            val packageName = durtRepository.getPackageName()

            val integrity = Integrity(integrityToken, nonce, packageName)

            val now = ZonedDateTime.now(ZoneOffset.UTC)
            // Issuer and subject come from the stored durt, and code_challenge and state come from
            // the request. Expiry is one minute after issue, so a 12:00:00 UTC call gives
            // 12:01:00. The nonce fills both jti and nonce. Audience and dest are host names with
            // the scheme removed.
            val signedJwtPayload = JWT()
                .setIssuer(jwt.issuer)
                .setSubject(jwt.subject)
                .setIssuedAt(now)
                .setExpiration(now.plusMinutes(1))
                .setAudience(arrayOf("https://access.example".removePrefix("https://")))
                .addClaim("durt", durt)
                .addClaim("code_challenge", accessRequest.pkce)
                .addClaim("integrity", integrity)
                .addClaim("jti", nonce)
                .addClaim("nonce", nonce)
                .addClaim("dest", "https://dashboard.example".removePrefix( "https://"))
                .addClaim("device_info", info)
                .addClaim("state", accessRequest.state)
                .addClaim("uv", UV(true))

            AppLogger.logInfo("AccessUseCase: Encoding Jwt")
            // The payload is signed with dukSigner and encoded as a compact JWT string.
            val signedJwt: String = JWT.getEncoder().encode(signedJwtPayload, dukSigner)

            val request = DURTAccessRequest(signedJwt)

            AppLogger.logInfo("AccessUseCase: Calling Access")
            val accessResponse = durtRepository.requestAccess(request)

            AppLogger.logInfo("AccessUseCase: Access Response")
            if (accessResponse == null) {
                AppLogger.logWarning("AccessUseCase: Access Response Null")
                logJwtResult(signedJwtPayload, signedJwt)
                return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
            }

            // A 401 code means an unregistered user; any other code goes on to the body check.
            if (accessResponse.code == 401) {
                AppLogger.logWarning("AccessUseCase: Access Response Code 401")
                logJwtResult(signedJwtPayload, signedJwt)
                return AccessResponse(ResultValues.USER_NOT_REGISTERED_ERROR, null)
            }

            val durtResponse = accessResponse.response ?: run {
                AppLogger.logWarning("AccessUseCase: Response body is null")
                return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
            }

            AppLogger.logInfo("AccessUseCase: Access Response Success")
            // This time is UTC epoch seconds, saved only after the new durt is stored.
            val accessTime = ZonedDateTime.now(ZoneOffset.UTC).toEpochSecond()
            durtRepository.storeToken(durtResponse.durt)
            durtRepository.setUvTime(accessTime)
            return AccessResponse(ResultValues.SUCCESS, durtResponse.session)
        } else {
            // A failed check and a missing biometric result both end here.
            AppLogger.logInfo("AccessUseCase: User Not Authenticated - Returning UNEXPECTED_ERROR")
            return AccessResponse(ResultValues.UNEXPECTED_ERROR, null)
        }
    }
}
