/*
 * Runs a login for an incoming Ktor call. It saves a URL derived from the caller's Origin header,
 * then checks the token held by durtRepository. A present, unexpired token goes straight to
 * accessUseCase. Otherwise the session is cleared, the code waits for a single OAuth result
 * through a callbackFlow whose listener is set on the JCGoService, and the token is stored in
 * authToken and passed to registerUseCase before access runs. Non-success results go to
 * handleError, which throws or restarts the flow.
 */
package com.evlerex.go.domain.usecases

import app.action.DurtRepository
import app.action.EventsRepository
import app.teldeno.OAuthResultListener
import app.log.AppLogger
import app.security.prefs.CorePreferences
import app.security.prefs.JwtDecoder
import app.usecase.RegisterUseCase
import com.evlerex.go.data.model.ResultValues
import com.evlerex.go.service.JCGoService
import com.evlerex.go.service.NotEnrolledError
import com.evlerex.go.service.NotSupportedException
import com.evlerex.go.service.UnexpectedErrorException
import io.fusionauth.jwt.JWTExpiredException
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

class LoginUseCase(
    private val corePreferences: CorePreferences,
    private val durtRepository: DurtRepository,
    private val eventsRepository: EventsRepository,
    private val registerUseCase: RegisterUseCase,
    private val accessUseCase: AccessUseCase
) {
    /**
     * Set only in start; authenticateUser reads it, so calling that before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: JCGoService
    /**
     * Reset to null before each sign-in, so register only ever sees a token from the current OAuth
     * result.
     */
    private var authToken: String? = null

    suspend fun authenticateUser(): Flow<String> {
        AppLogger.logInfo("LoginUseCase: Authenticating User Started")

        // The producer stays open until the listener closes the channel after its one result, so a
        // collector suspends until sign-in finishes.
        return callbackFlow {
            val callback = ChannelAuthCallback(this)

            // The listener must be set on the service before emitResponse, so the result has
            // somewhere to go.
            service.oAuthResultListener = callback

            eventsRepository.emitResponse(callback)

            awaitClose {
                channel.close()
            }
        }
    }

    private suspend fun determineFlow(
        call: ApplicationCall,
        body: String
    ) {
        val tokenString = durtRepository.getToken()

        // With short-circuit evaluation, isExpired is never given a null token.
        if (tokenString != null && !isExpired(tokenString)) {
            AppLogger.logInfo("LoginUseCase: Durt Token Is Not Null or Expired - Calling Access")
            handleAccess(call, body)
        } else {
            if (tokenString == null) {
                AppLogger.logWarning("LoginUseCase: Durt Token Is Null")
            } else {
                AppLogger.logWarning("LoginUseCase: Durt Token Is Expired")
            }

            // Clearing the stored session and the in-memory token together keeps the next sign-in
            // from mixing in old credentials.
            durtRepository.clearSession()
            authToken = null

            // collect returns once the listener closes the channel, and TokenCollector copies each
            // value into authToken. If no token was sent, authToken stays null and register
            // throws.
            authenticateUser().collect(TokenCollector())
            register(call, body)
        }
    }

    private suspend fun register(
        call: ApplicationCall,
        body: String
    ) {
        AppLogger.logInfo("LoginUseCase: Register User Started")

        if (authToken == null) {
            AppLogger.logWarning("LoginUseCase: Registering User Done with Unexpected Error Exception")
        }

        // The warning is logged before the throw, so both show for the same null token.
        val data = authToken ?: throw UnexpectedErrorException()

        val registerResponse = registerUseCase.register(data)

        if (registerResponse.result != ResultValues.SUCCESS) {
            AppLogger.logWarning("LoginUseCase: Registering User Failed")
            // For USER_NOT_REGISTERED_ERROR, handleError calls determineFlow again, so this call
            // can start over.
            handleError(registerResponse.result, call, body)
        } else {
            AppLogger.logInfo("LoginUseCase: Registering User Success")
            handleAccess(call, body)
        }
    }

    private fun saveGoUrlFromOrigin(call: ApplicationCall) {
        // A missing Origin header becomes an empty string, so an empty URL is saved.
        val url = replaceConsoleHost(call.request.headers["Origin"] ?: "")

        AppLogger.logInfo("LoginUseCase::saveGoUrlFromOrigin $url")

        corePreferences.setGoUrl(url)
    }

    private suspend fun handleAccess(
        call: ApplicationCall,
        body: String
    ) {
        AppLogger.logInfo("LoginUseCase: Calling Access")

        val accessResponse = accessUseCase.execute(body)

        if (accessResponse.result != ResultValues.SUCCESS) {
            AppLogger.logWarning("LoginUseCase: Registering User Failed")
            handleError(accessResponse.result, call, body)
        } else {
            AppLogger.logInfo("LoginUseCase: Registering User Success")
            // The response is sent before emitRegistered, so the event always follows a successful
            // reply.
            call.respond(accessResponse)
            eventsRepository.emitRegistered()
        }
    }

    suspend fun start(
        call: ApplicationCall,
        body: String,
        goService: JCGoService
    ) {
        AppLogger.logInfo("LoginUseCase: Start")

        // This runs before determineFlow, so the URL is saved even when login later throws.
        saveGoUrlFromOrigin(call)

        this.service = goService

        determineFlow(call, body)
    }

    /**
     * An inner class so emit can write the outer authToken.
     */
    private inner class TokenCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            authToken = value
        }
    }

    // Forwards the OAuth result into the flow, then closes it.
    private class ChannelAuthCallback(private val scope: ProducerScope<String>): OAuthResultListener {
        override fun onResult(returnValues: String?) {
            // A failed or cancelled sign-in closes the flow without a token.
            returnValues?.let { scope.trySend(it) }
            try {
                // Closing here ends awaitClose in authenticateUser, which lets collect in
                // determineFlow return.
                scope.channel.close()
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(e, "Tried closing channel after OAUTH result")
            }
        }
    }

    // The decoder throws for a token past its exp; that token counts as expired.
    private fun isExpired(token: String): Boolean =
        try {
            JwtDecoder.decodeJwt(token).isExpired
        } catch (e: JWTExpiredException) {
            true
        }

    fun replaceConsoleHost(origin: String): String {
        // Every occurrence of the substring is replaced, not just a leading host label.
        return origin.replace("console.", "go.")
    }

    suspend fun handleError(
        result: ResultValues,
        call: ApplicationCall,
        body: String
    ) {
        // SUCCESS and any unlisted result only log or do nothing, and no response is sent from
        // here.
        when (result) {
            ResultValues.SUCCESS -> {
                AppLogger.logInfo("LoginUseCase: Handle Error - Success")
            }

            ResultValues.NOT_SUPPORTED_ERROR -> {
                AppLogger.logWarning("LoginUseCase: Handle Error - NOT_SUPPORTED_ERROR")
                throw NotSupportedException()
            }

            ResultValues.UNEXPECTED_ERROR -> {
                AppLogger.logWarning("LoginUseCase: Handle Error - UNEXPECTED_ERROR")
                throw UnexpectedErrorException()
            }

            ResultValues.USER_NOT_REGISTERED_ERROR -> {
                AppLogger.logWarning("LoginUseCase: Handle Error - USER_NOT_REGISTERED_ERROR")
                // After the session is cleared, determineFlow starts over. It signs in and
                // registers again if getToken then returns null or an expired token.
                durtRepository.clearSession()
                determineFlow(call, body)
            }

            ResultValues.NOT_ENROLLED_ERROR -> {
                AppLogger.logWarning("LoginUseCase: App Not Managed")
                throw NotEnrolledError()
            }

            else -> {}
        }
    }
}
