/*
 * Fetches push-authentication data from remote endpoints through PushApi, wrapping each request in
 * the base service's makeCall and isSuccessful checks. The two detail methods sign their request
 * with headers built from the account's key alias, a credential id and the current time. They then
 * map the response context into a PushAuthentication that gets a fresh random id. One method
 * starts from a PendingAuth carrying a hex credential id, the other from a notification's details
 * link. A third method posts to each endpoint in turn and merges every returned pending
 * authorization into one list.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication

import app.auth2.PushAuthentication
import app.db.entity.AccountPushEntity
import app.log.AppLogger
import app.network.push.PushApi
import app.notification.parse.BaseNotification
import app.security.prefs.SecureKeyService
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationAction
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoints
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuthorizations
import com.evlerex.core_android.base.BaseService
import com.evlerex.core_android.extensions.toBase64Url
import java.util.Calendar
import okio.ByteString.Companion.decodeHex

class PushAuthenticationService(private val iPushAuthenticationService: PushApi) :
    BaseService() {

    suspend fun getPendingAuthDetails(
        accountPushEntity: AccountPushEntity,
        auth: PendingAuth,
        secureKeyService: SecureKeyService
    ): PushAuthentication? {

        AppLogger.logInfo("Lost_Notification: Call Get Payload and details API")
        val url = auth.payloadUrl

        val keyStoreAlias = accountPushEntity.keyAlias
        // The PendingAuth holds the credential id as hex, but signing expects base64url. For
        // example, "0a1b" becomes the bytes 0x0a, 0x1b before encoding. okio's decodeHex throws on
        // odd-length or non-hex input.
        val credentialId =
            auth.credentialId.decodeHex().toByteArray().toBase64Url()
        val currentDate = Calendar.getInstance().time

        // When no headers can be built, the method returns null and no request is sent.
        val signedHeaders = buildSignedHeaders(
            url, keyStoreAlias, credentialId, currentDate, secureKeyService
        ) ?: return null

        val response = makeCall {
            iPushAuthenticationService.getLostNotification(
                url = url,
                date = signedHeaders.date,
                digest = signedHeaders.digest,
                authorization = signedHeaders.authorization,
            )
        }

        return if (isSuccessful(response)) {
            AppLogger.logInfo("Lost_Notification: Call Get Payload and details API succeeded")
            response?.body()?.let {
                // Subdivision names are joined with ", ", so ["Bavaria", "Upper"] gives "Bavaria,
                // Upper". An empty list makes reduceOrNull return null, and absent subdivisions
                // also give null.
                val subdivisions =
                    it.details.context.location.subdivisions?.map { it.name }
                        ?.reduceOrNull { acc, name -> "$acc, $name" }

                // Only LOGIN and PASSWORD_RESET pass through unchanged; any other action the
                // server sends is reduced to UNKNOWN.
                val action = when (it.details.context.action) {
                    PushAuthenticationAction.LOGIN, PushAuthenticationAction.PASSWORD_RESET -> it.details.context.action
                    else -> PushAuthenticationAction.UNKNOWN
                }
                // A new alias is drawn on every call, so fetching the same authorization twice
                // yields two different ids.
                val id = secureKeyService.newRandomAlias()
                // The last argument stores the response's data object as a JSON string built with
                // Gson.
                return@let PushAuthentication(
                    id,
                    it.details.context.user.email,
                    it.details.context.user.displayName,
                    it.details.context.organization.name,
                    it.details.context.resource.description,
                    it.details.context.resource.type,
                    it.details.context.ipAddress,
                    it.details.context.location.country.name,
                    it.details.context.location.country.isoCode,
                    it.details.context.location.city?.name,
                    subdivisions,
                    it.details.expiresAt,
                    it.details.initiatedAt,
                    action,
                    Gson().toJson(it.data)
                )
            }
        } else {
            AppLogger.logInfo("Lost_Notification: Call Get Payload and details API failed")
            // Null covers an unsuccessful response; a successful response with no body also ends
            // as null through the safe call above.
            null
        }
    }

    /**
     * Endpoints are called one after another. An unsuccessful one is skipped rather than aborting
     * the loop. Entries are appended in endpoint order with no de-duplication, and an empty input
     * list yields an empty PendingAuthorizations.
     */
    suspend fun getPendingAuthorizations(list: List<PushEndpoints>): PendingAuthorizations {

        AppLogger.logInfo("Lost_Notification: Call Get Pending Authorizations API")
        val pendingAuths = ArrayList<PendingAuth>()

        for (endpoint in list) {
            val response = makeCall {
                iPushAuthenticationService.postPushEndpoints(
                    url = endpoint.url,
                    pushEndpoints = endpoint
                )
            }


            if (isSuccessful(response)) {
                // A missing body or pendingAuth key adds nothing for this endpoint.
                response?.body()?.pendingAuth?.let { pendingAuths.addAll(it) }
            }
        }

        return PendingAuthorizations(pendingAuths)
    }

    suspend fun getPushAuthSessionDetails(
        accountPushEntity: AccountPushEntity,
        notification: BaseNotification,
        secureKeyService: SecureKeyService
    ): PushAuthentication? {
        AppLogger.logInfo("Authentication: Call Get Push Auth Session details API")

        // Without a details link there is nothing to request, so the method returns null before
        // signing.
        val url = notification._links.details ?: return null

        val keyStoreAlias = accountPushEntity.keyAlias
        // Unlike the pending-auth path, the stored credential id is used as it is, with no hex
        // conversion.
        val credentialId = accountPushEntity.credentialId
        val currentDate = Calendar.getInstance().time

        val signedHeaders = buildSignedHeaders(
            url, keyStoreAlias, credentialId, currentDate, secureKeyService
        ) ?: return null

        val response = makeCall {
            iPushAuthenticationService.getPushAuthenticationDetails(
                url = url,
                date = signedHeaders.date,
                digest = signedHeaders.digest,
                authorization = signedHeaders.authorization,
            )
        }

        return if (isSuccessful(response)) {
            AppLogger.logInfo("Authentication: Get Push Auth Session details API succeeded")
            // The mapping matches the pending-auth path but reads context from the top level of
            // the body. Its JSON field serializes the whole notification rather than a data
            // payload.
            response?.body()?.let {
                val subdivisions =
                    it.context.location.subdivisions?.map { it.name }
                        ?.reduceOrNull { acc, name -> "$acc, $name" }
                val action = when (it.context.action) {
                    PushAuthenticationAction.LOGIN, PushAuthenticationAction.PASSWORD_RESET -> it.context.action
                    else -> PushAuthenticationAction.UNKNOWN
                }
                val id = secureKeyService.newRandomAlias()
                return@let PushAuthentication(
                    id,
                    it.context.user.email,
                    it.context.user.displayName,
                    it.context.organization.name,
                    it.context.resource.description,
                    it.context.resource.type,
                    it.context.ipAddress,
                    it.context.location.country.name,
                    it.context.location.country.isoCode,
                    it.context.location.city?.name,
                    subdivisions,
                    it.expiresAt,
                    it.initiatedAt,
                    action,
                    Gson().toJson(notification)
                )
            }
        } else {
            AppLogger.logInfo("Authentication: Get Push Auth Session details API failed")
            // Returns null for an unsuccessful response, leaving the caller to handle a missing
            // session.
            null
        }
    }

}
