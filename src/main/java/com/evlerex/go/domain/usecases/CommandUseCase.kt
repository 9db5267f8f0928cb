/*
 * Handles one POST command request: the body is read as text with the request's charset, the
 * request is rejected unless the app is managed, and, when durt is enabled, the JSON body's "cmd"
 * must name ACCESS and its "pkce" must not be flagged as a duplicate by the guard. Such a request
 * goes to LoginUseCase when biometrics are available. Otherwise, or when durt is disabled, a 200
 * response carrying NOT_SUPPORTED_ERROR is sent and an event is emitted on EventsRepository.
 */
package com.evlerex.go.domain.usecases

import app.action.DurtRepository
import app.action.EventsRepository
import app.auth.PkceCallGuard
import app.log.AppLogger
import com.evlerex.go.data.model.Cmd
import com.evlerex.go.data.model.ErrorResponse
import com.evlerex.go.data.model.ResultValues
import com.evlerex.go.service.AlreadyHandledException
import com.evlerex.go.service.JCGoService
import com.evlerex.go.service.NotEnrolledError
import com.evlerex.go.utils.IntegrityHelper
import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.CannotTransformContentToTypeException
import io.ktor.server.request.contentCharset
import io.ktor.server.request.receiveNullable
import io.ktor.server.response.respond
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import kotlin.reflect.typeOf
import org.json.JSONObject

class CommandUseCase(private val pkceCallGuard: PkceCallGuard, private val eventsRepository: EventsRepository, private val durtRepository: DurtRepository, private val loginUseCase: LoginUseCase) {


    suspend fun handlePostRequest(call: ApplicationCall, biometricsAvailable: Boolean, service: JCGoService) {

        IntegrityHelper.warmUp(service)

        AppLogger.logInfo("CommandUseCase: Got a request")

        // A Content-Type without a charset falls back to UTF-8, and a malformed header is turned
        // into a BadRequestException rather than surfacing as a format error.
        val charset = try {
            call.request.contentCharset() ?: Charsets.UTF_8
        } catch (cause: BadContentTypeFormatException) {
            throw BadRequestException("Illegal Content-Type format: ${call.request.headers[HttpHeaders.ContentType]}", cause)
        }
        // The whole body is read into a string before any check, so LoginUseCase receives the same
        // text that was parsed here.
        val body = call.receiveNullable<ByteReadChannel>()?.readRemaining()?.readText(charset = charset)
            ?: throw CannotTransformContentToTypeException(typeOf<ByteReadChannel>())


        if (!durtRepository.isAppManaged()) {
            AppLogger.logWarning("CommandUseCase: App Not Managed")
            throw NotEnrolledError()
        }

        if (durtRepository.isDurtEnabled()) {

            // Non-JSON text makes JSONObject throw, and optString returns an empty string for a
            // missing key, so a missing "cmd" ends in the bad-request branch below.
            val json = JSONObject(body)
            val pkce = json.optString("pkce")
            val cmdString = json.optString("cmd")

            AppLogger.logInfo("CommandUseCase: cmdString : $cmdString")

            val cmd = Cmd.getValueFromString(cmdString) ?: run {
                AppLogger.logWarning("CommandUseCase: Bad Request Exception")
                throw BadRequestException("Bad Request")
            }
            if (cmd != Cmd.ACCESS) {
                AppLogger.logWarning("CommandUseCase: Bad Request - Cmd Not Access")
                throw BadRequestException("Bad Request")
            }

            if (pkceCallGuard.isDuplicate(pkce)) {
                throw AlreadyHandledException()
            } else {
                if (!biometricsAvailable) {
                    AppLogger.logInfo("CommandUseCase: Biometrics not available")
                    val resp = ErrorResponse(ResultValues.NOT_SUPPORTED_ERROR)
                    // Status is 200 even for this error result, so the client learns the outcome
                    // from the body's result value.
                    call.response.status(HttpStatusCode.OK)
                    call.respond(resp)
                    eventsRepository.emitUnregistered()
                } else {
                    AppLogger.logInfo("CommandUseCase: Executing Login Use Case")
                    loginUseCase.start(call, body, service)
                }
            }
        } else {
            AppLogger.logWarning("CommandUseCase: Durt is disabled")
            // This refresh is emitted before responding, whereas the unregistered event above is
            // emitted after the response.
            eventsRepository.emitRefresh()
            val resp = ErrorResponse(ResultValues.NOT_SUPPORTED_ERROR)
            call.response.status(HttpStatusCode.OK)
            call.respond(resp)
        }
    }

}
