/*
 * Fetches the details of a push verification session named in a notification and turns them into a
 * PushVerification. The details link comes from the notification and is requested with headers
 * that BaseService's buildSignedHeaders signs using the account's key alias, credential id and the
 * current time, and the call runs through makeCall. A successful body is mapped field by field,
 * and the notification itself is stored as JSON. Null is returned when the link is missing,
 * signing fails, the call is unsuccessful or the body is empty.
 */
package com.evlerex.EvleRex_Protect.data.service.remote

import app.api.push.PushVerificationApi
import app.auth2.PushVerification
import app.db.entity.AccountPushEntity
import app.log.AppLogger
import app.notification.parse.BaseNotification
import app.security.prefs.SecureKeyService
import com.google.gson.Gson
import com.evlerex.core_android.base.BaseService
import java.util.Calendar

class PushVerificationService(private val iPushVerificationService: PushVerificationApi): BaseService() {
    suspend fun getPushVerificationSessionDetails(
        accountEntity: AccountPushEntity,
        remoteNotification: BaseNotification,
        secureKeyService: SecureKeyService
    ) : PushVerification? {

        // logging
        AppLogger.logInfo("Verification: Call Get Push Verification Session details API")

        // Without a details link there is nothing to request, so the method stops before signing
        // anything.
        val url = remoteNotification._links.details ?:
            return null
        // The signing step receives this timestamp, and the call sends the date header that the
        // signing step returns.
        val date = Calendar.getInstance().time

        val headers = buildSignedHeaders(
            url, accountEntity.keyAlias, accountEntity.credentialId, date, secureKeyService) ?:
        return null

        val response = makeCall {
            iPushVerificationService.fetchVerificationDetails(url, headers.date, headers.digest, headers.authorization)
        }

        if (isSuccessful(response)) {
            // logging

            AppLogger.logInfo("Verification: Get Push Verification Session details API succeeded")

            // If the call succeeds but has no body, this let yields null and the method returns
            // null without logging the failure message.
            return response?.body()?.let {
                // Each call creates a new random alias rather than reusing the account's keyAlias,
                // which is used only for signing.
                val alias = secureKeyService.newRandomAlias()

                // Any missing context or timestamp field becomes an empty string, so no field of
                // the result is null.
                PushVerification(
                    keyAlias = alias,
                    userName = it.context?.user?.displayName ?: "",
                    organizationName = it.context?.organization?.name ?: "",
                    resourceDescription = it.context?.resource?.description ?: "",
                    resourceType = it.context?.resource?.type ?: "",
                    expiresAt = it.expiresAt ?: "",
                    initiatedAt = it.initiatedAt ?: "",
                    rawMessage = Gson().toJson(remoteNotification),
                    confirmationCode = it.confirmationCode ?: ""
                )
            }
        }
        // logging

        AppLogger.logInfo("Verification: Get Push Verification Session details API failed")

        return null
    }

}
