/*
 * Gathers the current device's details and pushes them to the server for one push account.
 * collectDeviceInfo reads the manufacturer, model and OS release from Build, and uses a fixed OS
 * name, app version and UV flag. updateDeviceInfoForAccount wraps that info with the account's
 * device token in a body, then signs the body's JSON with the account's key alias, credential id
 * and the current time. It posts the body to the account's update URL. It returns the given
 * DeviceInfo on success, or null when signing or the call fails.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo

import android.os.Build
import app.api.update.DeviceInfoApi
import app.db.entity.AccountPushWithDeviceInfo
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.data.service.model.DeviceInfoUpdateBody
import com.evlerex.core_android.base.BaseService
import java.util.Calendar

class DeviceInfoService(
    private val iDeviceInfoService: DeviceInfoApi
) : BaseService() {

    fun collectDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            make = Build.MANUFACTURER,
            os = "Android",
            appVersion = "2.3.3",
            osVersion = Build.VERSION.RELEASE,
            model = Build.MODEL,
            uvEnabled = false
        )
    }

    suspend fun updateDeviceInfoForAccount(
        accountPushWithDeviceInfo: AccountPushWithDeviceInfo,
        deviceInfo: DeviceInfo,
        secureKeyService: SecureKeyService,
        gson: Gson
    ): DeviceInfo? {
        // API call
        AppLogger.logInfo("New_Token_Update: Call Update Device Info for account API")
        val body = DeviceInfoUpdateBody(
            deviceInfo,
            accountPushWithDeviceInfo.accountPushEntity.deviceToken
        )
        // The signature covers this Gson string, while the request itself is given the body
        // object, not this string.
        val bodyString = gson.toJson(body)

        // Authentication headers
        val accountPushEntity = accountPushWithDeviceInfo.accountPushEntity
        val keyAlias: String = accountPushEntity.keyAlias
        val keyId: String = accountPushEntity.credentialId
        val currentDate = Calendar.getInstance().time
        // A null from buildSignedHeaders ends the update with null before any request is made.
        val headers = buildSignedHeaders(bodyString, keyAlias, keyId, currentDate, secureKeyService)
            ?: return null

        // Update call
        val response = makeCall {
            iDeviceInfoService.updateDeviceInfo(
                accountPushEntity.updateDeviceUrl,
                body,
                headers.date,
                headers.digest,
                headers.authorization
            )
        }

        return if (isSuccessful(response)) {
            AppLogger.logInfo("New_Token_Update: Update Device Info for account API call succeeded")
            deviceInfo
        } else {
            AppLogger.logInfo("New_Token_Update: Update Device Info for account API call failed")
            null
        }
    }
}
