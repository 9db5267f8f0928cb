/*
 * Fetches an account's remote configuration through a signed request and returns it as a
 * Configuration, or null on failure. The URL is derived from the account's device update URL, and
 * the headers are signed with the account's key before makeCall runs the request.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.config

import app.api.config.ConfigApi
import app.db.entity.AccountPushEntity
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import com.evlerex.core_android.base.BaseService
import java.util.Calendar

class ConfigService(private val service: ConfigApi): BaseService() {
    suspend fun getConfig(
        accountEntity: AccountPushEntity,
        secureKeyService: SecureKeyService
    ) : Configuration? {

        AppLogger.logInfo("ConfigService: Call get config API")

        // Kotlin's replace changes every occurrence, so ".../device/7" becomes ".../config/7", and
        // any other "device" in the URL changes as well.
        val url = accountEntity.updateDeviceUrl.replace("device", "config")
        val date = Calendar.getInstance().time

        val headers = buildSignedHeaders(url, accountEntity.keyAlias ,accountEntity.credentialId, date, secureKeyService) ?:
            return null

        val response = makeCall {
            service.fetchConfiguration(url, headers.date, headers.digest, headers.authorization)
        }

        if (isSuccessful(response)) {
            AppLogger.logInfo("ConfigService: Call get config API success")
            // A successful response with an empty body still gives null.
            return response?.body() ?: return null
        }
        // The logged code is null when makeCall produced no response at all.
        AppLogger.logInfo("ConfigService: Call get config API failed code ${response?.code()}")
        return null
    }
}
