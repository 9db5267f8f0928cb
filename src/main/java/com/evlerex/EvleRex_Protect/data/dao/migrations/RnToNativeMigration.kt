package com.evlerex.EvleRex_Protect.data.dao.migrations

import app.auth2.StoredAccount as Account
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.entity.AccountPushWithDeviceInfo
import app.db.entity.AccountTotpEntity
import app.log.AppLogger
import app.security.prefs.SecureKeyService

/**
 * Room migration from schema 1 to 2. It creates the native tables, then copies accounts parsed
 * from the stored React Native state into them.
 */
class RnToNativeMigration(
    private val secureKeyService: SecureKeyService,
    private val totpReactNativeSharedPreferences: SharedPreferences,
    private val pushReactNativeSharedPreferences: SharedPreferences
) : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        AppLogger.logInfo("Migrations: Start Migration from RN DB to Native DB")

        val parser = ReactNativeMigrationParser(secureKeyService)

        AppLogger.logInfo("Migrations: Creating new tables")

        // The column definitions must match the Room entities exactly, or Room's schema check
        // fails after migration. IF NOT EXISTS lets a repeated run pass.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS PushAuthenticationEntity (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `userDisplayName` TEXT NOT NULL, `orgName` TEXT NOT NULL, `resourceDescription` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `ipAddress` TEXT NOT NULL, `countryName` TEXT NOT NULL, `countryIso` TEXT NOT NULL, `cityName` TEXT, `subdivisionName` TEXT, `expiresAt` TEXT NOT NULL, `initiatedAt` TEXT NOT NULL, `action` TEXT NOT NULL, `remoteNotificationString` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )

        // The foreign key means each DeviceInfoEntity row must exist before a push row that points
        // to it. Deleting device info cascades to its accounts.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS AccountPushEntity (`id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `pushUri` TEXT NOT NULL, `activation` TEXT NOT NULL, `credentialId` TEXT NOT NULL, `email` TEXT NOT NULL, `deviceInformationId` TEXT NOT NULL, `deviceToken` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `rpId` TEXT NOT NULL, `signCount` INTEGER NOT NULL, `unEnrollUrl` TEXT NOT NULL, `updateDeviceUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `keyAlias` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`deviceInformationId`) REFERENCES `DeviceInfoEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS AccountTotpEntity (`id` TEXT NOT NULL, `issuer` TEXT NOT NULL, `username` TEXT NOT NULL, `totpUri` TEXT NOT NULL, `secret` TEXT NOT NULL, `algorithm` TEXT NOT NULL, `digits` TEXT NOT NULL, `period` INTEGER NOT NULL, `created` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `displayName` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))"
        )

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS DeviceInfoEntity (`id` TEXT NOT NULL, `make` TEXT NOT NULL, `os` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `model` TEXT NOT NULL, `uvEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )

        database.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountPushEntity_deviceInformationId` ON AccountPushEntity (`deviceInformationId`)"
        )

        val savedCatalystJSONQuery =
            database.query("SELECT value FROM catalystLocalStorage WHERE `key`='persist:root' LIMIT 1")

        // Only the first row keyed persist:root is read. Without it, the code falls through to the
        // diagnostic scan below.
        if (savedCatalystJSONQuery.count >= 1) {
            savedCatalystJSONQuery.moveToFirst()
            // If there are no columns, nothing is inserted and nothing is logged.
            if (savedCatalystJSONQuery.columnCount >= 1) {
                val json = savedCatalystJSONQuery.getString(0)
                savedCatalystJSONQuery.close()

                val allAccounts = parser.parseAccounts(
                    json, totpReactNativeSharedPreferences, pushReactNativeSharedPreferences
                )

                val migratedTotps = mutableListOf<Account>()
                val migratedPushes = mutableListOf<Account>()

                // The index comes from the combined list, so TOTP and push accounts share one sort
                // order. For example, [totp, push, totp] gives sortOrder 0, 1 and 2.
                allAccounts.forEachIndexed { index, account ->
                    when (account) {
                        is AccountTotpEntity -> {
                            account.sortOrder = index
                            migratedTotps.add(account)
                        }
                        is AccountPushWithDeviceInfo -> {
                            account.accountPushEntity.sortOrder = index
                            migratedPushes.add(account)
                        }
                    }
                }

                AppLogger.logInfo("Migrations: Adding Totp Accounts")
                migratedTotps.forEach {
                    val item = it as AccountTotpEntity
                    // REPLACE means a duplicate TOTP id overwrites the earlier row, so the last
                    // one wins.
                    database.insert(
                        "AccountTotpEntity", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues()
                    )
                }

                AppLogger.logInfo("Migrations: Adding Push Accounts")
                migratedPushes.forEach {
                    val item = it as AccountPushWithDeviceInfo

                    // Device info goes in first to satisfy the foreign key. Unlike the TOTP
                    // inserts, a duplicate id here is a rollback conflict, not a replace.
                    database.insert(
                        "DeviceInfoEntity",
                        SQLiteDatabase.CONFLICT_ROLLBACK,
                        item.deviceInfo.toContentValues()
                    )

                    database.insert(
                        "AccountPushEntity",
                        SQLiteDatabase.CONFLICT_ROLLBACK,
                        item.accountPushEntity.toContentValues()
                    )
                }

                AppLogger.logInfo("Migrations: Migrations Done")
                // Returning here skips the scan below.
                return
            }
        } else {
            savedCatalystJSONQuery.close()
            // This path inserts no accounts, so the new tables stay empty.
            AppLogger.logWarning("Migrations: No data to be migrated WHERE key = persist:root LIMIT 1")
            //Couldn't find old data, lets read entire table
            val catalaystAllDataCursor = database.query("SELECT * FROM catalystLocalStorage")
            // On an empty table the reads fail. The exception is caught and logged, so the
            // migration still completes.
            try {
                catalaystAllDataCursor.moveToFirst()
                do {
                    val key =
                        catalaystAllDataCursor.getString(catalaystAllDataCursor.getColumnIndex("key"))
                    "KEY : ${key}; "
                    val value =
                        catalaystAllDataCursor.getString(catalaystAllDataCursor.getColumnIndex("value"))
                    "VALUE : ${value}"
                } while (catalaystAllDataCursor.moveToNext())
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(
                    e, "Migrations: Failed to read from all Data Cursor"
                )
            }
            catalaystAllDataCursor.close()
        }
    }
}
