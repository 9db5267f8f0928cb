/*
 * Parses a root JSON object whose "accounts" field holds the account list as an encoded JSON
 * string, decoding that string a second time with a Gson instance that routes every StoredAccount
 * through AccountDeserializer. A new Gson is built per call, bound to the two preference stores
 * passed in.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import android.content.SharedPreferences
import app.auth2.StoredAccount
import app.security.prefs.SecureKeyService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

class ReactNativeMigrationParser(private val secureKeyService: SecureKeyService) {
    fun parseAccounts(
        jsonString: String,
        totpReactNativeSharedPreferences: SharedPreferences,
        pushReactNativeSharedPreferences: SharedPreferences,
    ): List<StoredAccount> {
        val rootObject = GsonBuilder().create().fromJson(jsonString, JsonObject::class.java)
        // asString requires this field to be a JSON string, so an inline array here throws.
        val accountJsonString = rootObject.get("accounts").asString
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                StoredAccount::class.java,
                AccountDeserializer(secureKeyService, totpReactNativeSharedPreferences, pushReactNativeSharedPreferences),
            )
            .create()

        val parsedAccounts: ReactNativeMigrationParsedAccounts = gson.fromJson(
            accountJsonString,
            ReactNativeMigrationParsedAccounts::class.java,
        )
        return parsedAccounts.accounts
    }
}
