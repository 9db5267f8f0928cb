/*
 * Keeps the database key in the injected encrypted preferences, and the device UUID and encryption
 * status in the plain "ProtectApp" preferences. Both get-or-create methods read first and generate
 * and save a value only when none is stored, so later calls return the same value. An empty string
 * counts as missing, because the private readers default to "" when the key is absent.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.log.AppLogger
import app.util2.TokenGenerator
import java.util.UUID

class SecureAppStore(
    private val databaseSecureKeyService: TokenGenerator,
    private val encryptedSharedPreferences: SharedPreferences,
) {
    fun getOrCreateDatabaseKey(): CharArray {
        AppLogger.logInfo("GETTING_DATABASE_SECURE_KEY: Start")
        val existingKey = readDatabaseSecureKey()
        // On the first call this generates random bytes, converts them with toHexChars, saves
        // those chars as a String, and returns the same chars.
        return if (existingKey.isNullOrEmpty()) {
            AppLogger.logInfo("GETTING_DATABASE_SECURE_KEY: database secure key is null or empty... Creating a new one")
            val bytes = databaseSecureKeyService.generateRandomBytes()
            databaseSecureKeyService.toHexChars(bytes).also {
                saveDatabaseSecureKey(
                    databaseSecureKey = String(it),
                )
                AppLogger.logInfo("GETTING_DATABASE_SECURE_KEY: database secure key created successfully")
            }
        } else {
            AppLogger.logInfo("GETTING_DATABASE_SECURE_KEY: database secure key already created")
            // Later calls return the stored string converted to a new CharArray.
            existingKey.toCharArray()
        }
    }

    fun getOrCreateDeviceUuid(context: Context): String {
        val existingUuid = getProtectDeviceUuid(context)
        return if (existingUuid.isNullOrEmpty()) {
            // The random UUID is committed before it is returned, so the next call reads it back
            // instead of making another one.
            UUID.randomUUID().toString().also {
                saveProtectDeviceUuid(context = context, protectDeviceUuid = it)
            }
        } else existingUuid
    }

    /**
     * Returns ENCRYPTION_NOT_DONE_YET when no status has been saved; the elvis operator covers the
     * nullable return type of getString.
     */
    fun getEncryptionStatus(context: Context): String {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            it.getString(ENCRYPTION_PROCESS_DONE_KEY, ENCRYPTION_NOT_DONE_YET) ?: ENCRYPTION_NOT_DONE_YET
        }
    }

    /**
     * Any string is accepted; the only status value defined here is ENCRYPTION_NOT_DONE_YET, which
     * is also what getEncryptionStatus returns by default.
     */
    fun setEncryptionStatus(status: String, context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putString(ENCRYPTION_PROCESS_DONE_KEY, status)
            commit()
        }
    }

    private fun getProtectDeviceUuid(context: Context): String? {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).apply {
            return getString(PROTECT_DEVICE_UUID_KEY, "")
        }
    }

    private fun saveProtectDeviceUuid(context: Context, protectDeviceUuid: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putString(PROTECT_DEVICE_UUID_KEY, protectDeviceUuid)
            commit()
        }
    }

    private fun readDatabaseSecureKey(): String? {
        return encryptedSharedPreferences.getString(DATABASE_SECURE_KEY, "")
    }

    private fun saveDatabaseSecureKey(databaseSecureKey: String) {
        encryptedSharedPreferences.edit().apply {
            putString(DATABASE_SECURE_KEY, databaseSecureKey)
            commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val PROTECT_DEVICE_UUID_KEY = "protectDeviceUuid"
        private const val DATABASE_SECURE_KEY = "databaseSecureKey"
        private const val ENCRYPTION_PROCESS_DONE_KEY = "encryptionProcessDone"
        private const val ENCRYPTION_NOT_DONE_YET = "encryption_not_done_yet"
    }
}
