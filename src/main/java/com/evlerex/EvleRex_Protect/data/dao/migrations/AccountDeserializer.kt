/*
 * Turns one legacy account JSON object into a Room entity returned as StoredAccount, choosing the
 * path in deserialize by the integer type. The TOTP path is strict: a missing or mistyped required
 * field throws, and only period and created get defaults. The push path is lenient: absent fields
 * get fixed or device-derived defaults, and gaps in certain fields lower activationState to
 * UNKNOWN instead of failing. Instances hold nothing but the key service and the two preference
 * stores, so one deserializer serves every element of a list.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import android.content.SharedPreferences
import app.auth2.StoredAccount
import app.db.entity.AccountPushEntity
import app.db.entity.AccountPushWithDeviceInfo
import app.db.entity.AccountTotpEntity
import app.db.entity.DeviceInfoEntity
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.domain.model.TotpDigits
import com.evlerex.core_android.extensions.toBase64
import okio.ByteString.Companion.decodeHex
import java.lang.reflect.Type
import java.util.UUID

/**
 * Maps one legacy account object to StoredAccount by its integer "type": 0 is TOTP, 1 is push. Secrets
 * and key aliases come from the two SharedPreferences passed in.
 */
class AccountDeserializer(
    private val secureKeyService: SecureKeyService,
    private val totpReactNativeSharedPreferences: SharedPreferences,
    private val pushReactNativeSharedPreferences: SharedPreferences,
) : JsonDeserializer<StoredAccount> {
    private val totpAccountType = 0
    private val pushAccountType = 1
    /**
     * Probes with asLong rather than checking the type, so the string "45" counts as a long, while
     * a JSON null, an array or text such as "abc" throws inside the probe and is logged as false.
     */
    private fun isLongValue(jsonElement: JsonElement): Boolean {
        return try {
            jsonElement.asLong
            true
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable(e, "ReactNativeStorageMigrationParser::checkIfValueIsLong")
            false
        }
    }

    /**
     * Valid means a string that decodes as hex and whose Base64 alias lookup does not throw; the
     * looked-up value is discarded, so a key with no stored alias still passes. A missing key, a
     * JSON null, or hex such as "abc" (odd length) returns false.
     */
    private fun hasValidPublicKey(jsonElement: JsonElement?): Boolean {
        return if (jsonElement == null) {
            AppLogger.logInfo("Migrations - PUSH_ACCOUNT_DESERIALIZATION: Public Key Null, So the Push account" +
                    " will have UNKNOWN Activation State")
            false
        } else {
            try {
                val keyHex = jsonElement.asString
                val keyBase64 = keyHex.decodeHex().toByteArray().toBase64()
                pushReactNativeSharedPreferences.getString(keyBase64, null)
                AppLogger.logInfo("Migrations - PUSH_ACCOUNT_DESERIALIZATION: Public Key Valid")
                true
            } catch (e: Exception) {
                AppLogger.logInfo("Migrations - PUSH_ACCOUNT_DESERIALIZATION: Public Key not Null but invalid, So the Push account" +
                        " will have UNKNOWN Activation State")
                AppLogger.logErrorWithThrowable(e, "ReactNativeStorageMigrationParser::checkPublicKey")
                false
            }
        }
    }

    /**
     * Only a missing key yields null; a present non-primitive value, or a string that is not a
     * number, throws out of deserialize.
     */
    private fun getOptionalInt(obj: JsonObject, key: String): Int? {
        return if (obj.has(key)) {
            obj.getAsJsonPrimitive(key).asInt
        } else {
            null
        }
    }

    /**
     * A missing key and a stored empty string both come back empty, and callers treat both as
     * absent.
     */
    private fun getOptionalString(obj: JsonObject, key: String): String {
        return if (obj.has(key)) {
            obj.getAsJsonPrimitive(key).asString
        } else {
            ""
        }
    }

    private fun deserializePushAccount(accountObject: JsonObject): AccountPushWithDeviceInfo {
        AppLogger.logInfo("Migrations - PUSH_ACCOUNT_DESERIALIZATION: Start Push Account deserialization")
        // "confirmed" in any case maps to ACTIVATED; any other value must equal an ActivationState
        // name after uppercasing, or valueOf throws.
        val activation = accountObject.get("activation").asString.uppercase()
        // Every later check can only lower this to UNKNOWN, never raise it, so the stored state
        // survives only when all checked fields are present.
        var activationState = if (activation == "CONFIRMED") {
            ActivationState.ACTIVATED
        } else {
            ActivationState.valueOf(activation)
        }
        val deviceObject = accountObject.getAsJsonObject("device")
        // A fresh random id per call links the device row to the account through
        // deviceInformationId, so parsing the same JSON twice gives different ids.
        val deviceInfoId = UUID.randomUUID().toString()
        // Each missing device field falls back to this device's Build values or a fixed string;
        // uvEnabled defaults to false.
        val make = deviceObject.get("make")?.asString ?: android.os.Build.MANUFACTURER
        val os = deviceObject.get("os")?.asString ?: "Android"
        val appVersion = deviceObject.get("appVersion")?.asString ?: "2.3.3"
        val osVersion = deviceObject.get("osVersion")?.asString ?: android.os.Build.VERSION.RELEASE
        val model = deviceObject.get("model")?.asString ?: android.os.Build.MODEL
        val uvEnabled = deviceObject.get("uvEnabled")?.asBoolean ?: false
        val deviceInfo = DeviceInfoEntity(
            id = deviceInfoId,
            make = make,
            os = os,
            appVersion = appVersion,
            osVersion = osVersion,
            model = model,
            isUvEnabled = uvEnabled,
        )
        // Extract public key
        val publicKey = if (hasValidPublicKey(accountObject.get("publicKey"))) {
            accountObject.get("publicKey").asString
        } else {
            // An unusable key demotes the account and stores an empty key instead of failing the
            // whole account.
            activationState = ActivationState.UNKNOWN
            ""
        }
        // Same hex-to-Base64 conversion as hasValidPublicKey, so the alias is looked up under the
        // form that check tested; a null alias becomes an empty keyAlias in the entity.
        val publicKeyBase64 = publicKey.decodeHex().toByteArray().toBase64()
        val keyAlias = pushReactNativeSharedPreferences.getString(publicKeyBase64, null)

        // A missing signCount demotes the account and starts the counter at 1.
        var signCount: Int? = getOptionalInt(accountObject, "signCount")
        if (signCount == null) {
            AppLogger.logError("ReactNativeStorageMigrationParser::signCount NULL")
            activationState = ActivationState.UNKNOWN
            signCount = 1
        }
        // credentialID, email, unenrollUrl and updateDeviceUrl each demote the account when empty;
        // rpId, deviceToken, id, accountName and userName only log or take a default.
        val credentialId = getOptionalString(accountObject, "credentialID").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::credentialId isEmpty")
                activationState = ActivationState.UNKNOWN
            }
        }
        val email = getOptionalString(accountObject, "email").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::email isEmpty")
                activationState = ActivationState.UNKNOWN
            }
        }
        val rpId = getOptionalString(accountObject, "rpId").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::rpId isEmpty")
            }
        }.ifEmpty { "acme.example" }
        val unEnrollUrl = getOptionalString(accountObject, "unenrollUrl").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::runenrollUrlpId isEmpty")
                activationState = ActivationState.UNKNOWN
            }
        }
        val updateDeviceUrl = getOptionalString(accountObject, "updateDeviceUrl").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::updateDeviceUrl isEmpty")
                activationState = ActivationState.UNKNOWN
            }
        }
        val deviceToken = getOptionalString(accountObject, "deviceToken").also {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::deviceToken isEmpty")
            }
        }
        // A missing id gets a random UUID, so such an account receives a new id on every parse.
        val id = getOptionalString(accountObject, "id").let {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::id isEmpty")
                UUID.randomUUID().toString()
            } else {
                it
            }
        }
        val issuer = getOptionalString(accountObject, "accountName").let {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::accountName isEmpty")
                "Acme"
            } else {
                it
            }
        }
        val userName = getOptionalString(accountObject, "userName").let {
            if (it.isEmpty()) {
                AppLogger.logError("ReactNativeStorageMigrationParser::userName isEmpty")
                "Acme User"
            } else {
                it
            }
        }
        // pushUri carries a fixed marker for migrated accounts, and every migrated account, push
        // or TOTP, gets sortOrder 0.
        val pushAccountEntity = AccountPushEntity(
            accountId = id,
            accountName = issuer,
            username = userName,
            pushUri = "react_native_migration",
            activation = activationState,
            credentialId = credentialId,
            email = email,
            deviceInformationId = deviceInfoId,
            deviceToken = deviceToken,
            publicKey = publicKey,
            rpId = rpId,
            signCount = signCount,
            unEnrollUrl = unEnrollUrl,
            updateDeviceUrl = updateDeviceUrl,
            keyAlias = keyAlias ?: "",
            sortOrder = 0,
        )
        return AccountPushWithDeviceInfo(pushAccountEntity, deviceInfo)
    }

    /**
     * Unlike the push path, id, accountName, userName, algorithm and digits are required and a
     * missing one throws at its read. The secret is loaded by account id and stored empty when
     * loadKey returns null.
     */
    private fun deserializeTotpAccount(
        accountObject: JsonObject,
    ): AccountTotpEntity {
        AppLogger.logInfo("Migrations - TOTP_ACCOUNT_DESERIALIZATION: Start Totp Account deserialization")
        val id = accountObject.get("id").asString
        val key = secureKeyService.loadKey(id, totpReactNativeSharedPreferences) ?: ""
        val issuer = accountObject.get("accountName").asString
        val userName = accountObject.get("userName").asString
        val algorithm = accountObject.get("algorithm").asString
        val digits = accountObject.get("digits").asInt
        val digitsValue = TotpDigits.fromDigitCount(digits)
        // Values not readable as a long fall back to 30 for period and 1 for created: 60 gives 60,
        // "45" gives 45, "abc" gives 30.
        val period = if (isLongValue(accountObject.get("period"))) accountObject.get("period").asLong else 30L
        val created = if (isLongValue(accountObject.get("created"))) accountObject.get("created").asLong else 1L
        // displayName reuses accountName, so it starts equal to issuer.
        val displayName = accountObject.get("accountName").asString
        return AccountTotpEntity(
            issuer = issuer,
            username = userName,
            totpUri = "react_native_migration",
            secret = key,
            algorithm = algorithm,
            digits = digitsValue,
            period = period,
            created = created,
            sortOrder = 0,
            accountId = id,
            displayName = displayName,
        )
    }

    /**
     * A non-object element fails at asJsonObject and a type other than 0 or 1 throws; either ends
     * the enclosing Gson parse, so one bad element loses the whole account list.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): StoredAccount {
        val accountObject = json.asJsonObject
        val type = accountObject.get("type").asInt
        return if (type == totpAccountType) {
            deserializeTotpAccount(accountObject)
        } else if (type == pushAccountType) {
            deserializePushAccount(accountObject)
        } else {
            throw Exception("whoops")
        }
    }
}
