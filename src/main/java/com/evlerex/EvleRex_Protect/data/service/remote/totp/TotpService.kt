/*
 * Fetches or creates a TOTP secret for one account's push endpoint. It takes the endpoint id and
 * the TOTP URL from the account's device-update URL, turns the body into JSON, and signs that JSON
 * with the account's key alias, credential id and the current time. The resulting date, digest and
 * authorization headers go with the call through TotpApi. It returns the response body only on
 * success, and null for a URL without "push/", failed signing or an unsuccessful call.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.totp

import app.db.entity.AccountPushEntity
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import app.totp.TotpApi
import com.google.gson.Gson
import com.evlerex.core_android.base.BaseService
import java.util.Calendar

class TotpService(private val apiService: TotpApi) : BaseService() {

    suspend fun getOrCreateTotpSecret(accountPushEntity: AccountPushEntity, secureKeyService: SecureKeyService):
    TotpSecret? {

        AppLogger.logInfo("TotpService: Call getOrCreateTotpService")

        val url = accountPushEntity.updateDeviceUrl
        // Takes the segment between "endpoints/" and the next slash, so ".../endpoints/abc/push/x"
        // gives "abc"; if "endpoints/" is absent, substringAfter keeps the whole URL.
        val endpointId = url.substringAfter("endpoints/").substringBefore("/")

        // The offset plus 5 below skips the five characters of "push/", so ".../push/update"
        // becomes ".../push/totp".
        val index = url.indexOf("push/")
        if (index == -1) {
            AppLogger.logWarning("TotpService: Could not get totp url")
            return null
        }

        // Keep everything up to and including "push/", then append the totp path
        val totpUrl = url.substring(0, index + 5) + "totp"

        val body = GetOrCreateTotpBody(endpointId)
        val json = Gson().toJson(body)

        val keyAlias = accountPushEntity.keyAlias
        val credentialId = accountPushEntity.credentialId

        // The signature covers this timestamp, and the same value travels as the date header.
        val date = Calendar.getInstance().time

        val headers = buildSignedHeaders(
            json,
            keyAlias,
            credentialId,
            date,
            secureKeyService
        ) ?: return null

        val response = makeCall {
            apiService.createOrGetTotpSecret(
                totpUrl,
                body,
                headers.date,
                headers.digest,
                headers.authorization
            )
        }

        // A null response is reported here as a failure with a null code.
        if (isSuccessful(response)) {
            AppLogger.logInfo("TotpService: Call getOrCreateTotpService succeeded")
            return response?.body()
        } else {
            AppLogger.logInfo("TotpService: Call getOrCreateTotpService failed code: ${response?.code()}")
            return null
        }
    }
}
