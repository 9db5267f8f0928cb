/*
 * Exercises the database that AppDatabaseFactory opens under Robolectric's SQLite. It covers a
 * fresh file at version 9, migrations from a React Native RKStorage file and from a version 5 Room
 * schema, the configuration rebuild steps on their own, settings read back through repositories
 * and prefs, and the choice of file by encryption status. Every open() shares ctx and one
 * SecureAppStore, so the encryption status one open records decides what later opens do.
 * Suspending DAO calls run inside io.
 */
package com.evlerex.EvleRex_Protect.data.dao

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.startup.AppInitializer
import app.db.entity.AccountPushEntity
import app.db.entity.AccountTotpEntity
import app.db.entity.ConfigurationEntity
import app.db.entity.DeviceInfoEntity
import app.di2.AppDatabaseFactory
import app.prefs.DiagnosticsPrefs
import app.prefs.SecureAppStore
import app.prefs.TermsPrefs
import app.prefs.TotpStatePrefs
import app.prefs.WhatsNewPrefs
import app.security.prefs.SecureKeyService
import app.support.DatadogSetup
import app.util2.TokenGenerator
import com.evlerex.EvleRex_Protect.data.dao.migrations.ConfigurationEntityTempTableMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.RebuildConfigurationEntityMigration
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.domain.model.TotpDigits
import com.evlerex.EvleRex_Protect.ui.whatsnew.NewFeature
import com.evlerex.core_android.core.SqlCipherInitializer
import com.evlerex.core_android.extensions.toBase64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.PrivacyRepository
import standin.keystore.AndroidKeyStoreStandIn
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import repository.VersionCheckRepository
import repository.WhatsNewRepository

// A plain Application: these tests need the data layer only, not the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * The store and the factory both keep their files under this context, so data written by one
     * open() is still there at the next within a test.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * The encryption status lives here, and the same store is passed to every open().
     */
    private val store = SecureAppStore(TokenGenerator(), ctx.getSharedPreferences("ProtectAppEncrypted", 0))

    /**
     * Each call builds a new factory, yet the same file opens, so a later open() sees rows written
     * through an earlier one.
     */
    private fun open() = AppDatabaseFactory().openDatabase(ctx, SecureKeyService(), store, SqlCipherInitializer())

    // Room refuses blocking queries on the main thread, which is the test's thread.
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    /**
     * Every field except the id is fixed, so tests can insert several rows and find each by id.
     */
    private fun totp(id: String) =
        AccountTotpEntity(id, "Acme", "ann", "otpauth://totp/Acme:ann", "JBFHX9CSUMMI2IFV", "sha1", TotpDigits.SIX, 30, 1, 1, "Acme")

    /**
     * device must be the id of an existing DeviceInfoEntity, because the push table has a foreign
     * key to it (see the version 5 schema below).
     */
    private fun push(id: String, device: String) = AccountPushEntity(
        id, "Acme", "https://acme.example/push", ActivationState.ACTIVATED, "cred-$id", "ann@acme.example", device, "tok",
        "04ab", "acme.example", 1, "https://acme.example/unenroll", "https://acme.example/device", "ann", "alias", 2,
    )

    private fun device(id: String) = DeviceInfoEntity(id, "Google", "Android", "2.3.3", "15", "Pixel", true)

    /** A legacy "RKStorage" file at the given version, made with the SQL the migrations expect. */
    private fun legacy(version: Int, vararg sql: String, fill: (SQLiteDatabase) -> Unit) {
        // The databases directory is created first, because openOrCreateDatabase does not create
        // missing parent directories.
        ctx.getDatabasePath("RKStorage").parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("RKStorage"), null).use { db ->
            sql.forEach { db.execSQL(it) }
            fill(db)
            db.version = version
        }
    }

    @Test
    fun freshInstallStoresRenamesReordersAndDeletesAccounts() = io {
        // The first open creates the file and records which file it chose in the store.
        val db = open()
        val dao = db.accountDao()
        // 9 is the version a fresh file gets, and the migration tests expect old files to reach
        // the same number.
        assertEquals(9, db.openHelper.writableDatabase.version)
        // SQLCipher's native library is missing here, so the factory fell back to plain "RKStorage".
        assertEquals("encryption_done_with_error", store.getEncryptionStatus(ctx))

        dao.insertTotpAccount(totp("t1"))
        // The device row goes in before the push account that refers to it, as the foreign key
        // requires.
        dao.insertDeviceInfo(device("d1"))
        dao.insertPushAccount(push("p1", "d1"))
        dao.replaceAllInTransaction(listOf(ConfigurationEntity(0, "u1", "e1", "o1", false, null)))
        // replaceAllInTransaction replaces the whole table. After this second call only its own
        // row remains, with endpoint e2 and totpId t1, as the check below shows.
        dao.replaceAllInTransaction(listOf(ConfigurationEntity(0, "u1", "e2", "o1", true, "t1")))
        dao.updateTotpDisplayName("Work", "t1")
        dao.updatePushAccountName("Home", "p1")
        // The rows are read, their sortOrder is changed in memory, and they are written back by
        // primary key.
        dao.updatePushAccounts(dao.getAllPushAccounts().onEach { it.sortOrder = 5 })
        dao.updateTotpAccounts(dao.getAllTotpAccounts().onEach { it.sortOrder = 7 })

        assertEquals("Work", dao.getTotpAccountById("t1")!!.displayName)
        assertEquals("Home", dao.getAllPushAccountsWithDeviceInfo().single().accountPushEntity.accountName)
        assertTrue(dao.getAllPushAccountsWithDeviceInfo().single().deviceInfo.isUvEnabled)
        assertEquals(5, dao.getAllPushAccounts().single().sortOrder)
        // The maximum here is 7, the value just given to the TOTP account.
        assertEquals(7, dao.getMaxSortOrder())
        assertEquals("e2" to "t1", dao.getAllConfigurations().single().let { it.endpointId to it.totpId })

        dao.deleteTotpAccountById("t1")
        dao.deletePushAccountById("p1")
        // The configuration is removed by its totpId, t1, not by its endpoint.
        dao.deleteConfigurationByTotpId("t1")
        assertTrue(dao.getAllTotpAccounts().isEmpty() && dao.getAllPushAccounts().isEmpty() && dao.getAllConfigurations().isEmpty())
    }

    @Test
    fun reactNativeAndVersionFiveDatabasesOpenAtNineWithTheirAccounts() = io {
        // The hex key is decoded and base64-encoded to form the mapper's key. The migration is
        // expected to find alias-7 under it and copy that into keyAlias.
        val publicKey = "04a1b2c3"
        ctx.getSharedPreferences("key.to.alias.mapper", 0).edit()
            .putString(publicKey.decodeHex().toByteArray().toBase64(), "alias-7").commit()
        // The push entry's "confirmed" activation must come out as ACTIVATED, and its device's
        // uvEnabled as isUvEnabled, per the checks below.
        val rnPush = JSONObject().put("type", 1).put("id", "p1").put("activation", "confirmed")
            .put("device", JSONObject().put("make", "Google").put("uvEnabled", true)).put("publicKey", publicKey)
            .put("signCount", 3).put("credentialID", "cred").put("email", "ann@acme.example").put("rpId", "acme.example")
            .put("unenrollUrl", "https://acme.example/u").put("updateDeviceUrl", "https://acme.example/d")
            .put("deviceToken", "tok").put("accountName", "Acme").put("userName", "ann")
        // The React Native keychain kept each TOTP secret AES/CBC-encrypted under a key named by the account id.
        AndroidKeyStoreStandIn.install()
        val key = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            .apply { init(KeyGenParameterSpec.Builder("t1", KeyProperties.PURPOSE_DECRYPT).build()) }.generateKey()
        // Cipher.init chooses the IV. The stored value is that IV followed by the ciphertext,
        // base64 with default flags, under the key t1:p.
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        ctx.getSharedPreferences("RN_KEYCHAIN", 0).edit()
            .putString("t1:p", Base64.encodeToString(cipher.iv + cipher.doFinal("JBFHX9CSUMMI2IFV".toByteArray()), 0)).commit()
        val rnTotp = JSONObject().put("type", 0).put("id", "t1").put("accountName", "Acme").put("userName", "ann")
            .put("algorithm", "sha1").put("digits", 6).put("period", 30).put("created", 1)
        // The inner accounts object is stored as a string inside the root, so reading it takes two
        // JSON parses. The root goes under persist:root.
        val state = JSONObject().put("accounts", JSONObject().put("accounts", JSONArray().put(rnTotp).put(rnPush)).toString())
        // A version 1 file with only catalystLocalStorage is the React Native shape that the
        // factory migrates from.
        legacy(
            1,
            "CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)",
        ) { it.execSQL("INSERT INTO catalystLocalStorage VALUES (?, ?)", arrayOf("persist:root", state.toString())) }
        open().apply {
            // The version 1 file is taken through every step up to 9.
            assertEquals(9, openHelper.writableDatabase.version)
            val migrated = accountDao().getAllPushAccountsWithDeviceInfo().single()
            assertEquals(listOf("p1", "alias-7", "ACTIVATED"), migrated.accountPushEntity.let { listOf(it.accountId, it.keyAlias, it.activation.name) })
            assertTrue(migrated.deviceInfo.isUvEnabled)
            // The secret must come back decrypted from RN_KEYCHAIN. The migrated TOTP account gets
            // sortOrder 0 and the push account 1.
            assertEquals("JBFHX9CSUMMI2IFV" to 0, accountDao().getTotpAccountById("t1")!!.let { it.secret to it.sortOrder })
            assertEquals(1, migrated.accountPushEntity.sortOrder)
            close()
        }
        // A React Native user has accepted the terms already.
        assertTrue(VersionCheckRepository(TermsPrefs()).isTermsVersionChecked(ctx))

        // Deleting the migrated file makes the next legacy call build a new version 5 file instead
        // of adding to this one.
        ctx.deleteDatabase("RKStorage")
        // The SQL matches the version 5 tables, including the push table's foreign key and index,
        // so each migration step meets the schema it expects.
        legacy(
            5,
            "CREATE TABLE AccountTotpEntity (`id` TEXT NOT NULL, `issuer` TEXT NOT NULL, `username` TEXT NOT NULL, `totpUri` TEXT NOT NULL, `secret` TEXT NOT NULL, `algorithm` TEXT NOT NULL, `digits` TEXT NOT NULL, `period` INTEGER NOT NULL, `created` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `displayName` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))",
            "CREATE TABLE DeviceInfoEntity (`id` TEXT NOT NULL, `make` TEXT NOT NULL, `os` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `model` TEXT NOT NULL, `uvEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE AccountPushEntity (`id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `pushUri` TEXT NOT NULL, `activation` TEXT NOT NULL, `credentialId` TEXT NOT NULL, `email` TEXT NOT NULL, `deviceInformationId` TEXT NOT NULL, `deviceToken` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `rpId` TEXT NOT NULL, `signCount` INTEGER NOT NULL, `unEnrollUrl` TEXT NOT NULL, `updateDeviceUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `keyAlias` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`deviceInformationId`) REFERENCES `DeviceInfoEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_AccountPushEntity_deviceInformationId` ON AccountPushEntity (`deviceInformationId`)",
            "CREATE TABLE `ConfigurationEntity` (`endpointId` TEXT NOT NULL PRIMARY KEY, `userId` TEXT NOT NULL, `isPushTotpMerged` INTEGER NOT NULL, `organizationId` TEXT NOT NULL, `totpId` TEXT NULL)",
        ) {
            // The rows go in through raw SQLite before Room opens the file.
            it.insert("AccountTotpEntity", null, totp("t5").toContentValues())
            it.insert("DeviceInfoEntity", null, device("d5").toContentValues())
            it.insert("AccountPushEntity", null, push("p5", "d5").toContentValues())
            // In column order, 1 is isPushTotpMerged and t5 is the totpId.
            it.execSQL("INSERT INTO ConfigurationEntity VALUES (?, ?, ?, ?, ?)", arrayOf("e1", "u1", 1, "o1", "t5"))
        }
        // The store still holds the plain-file status from the earlier open, so this open migrates
        // the new plain RKStorage file.
        open().accountDao().apply {
            assertEquals("t5", getAllTotpAccounts().single().accountId)
            assertEquals("p5", getAllPushAccounts().single().accountId)
            // Version 8 to 9 empties the configurations; they are fetched again from the server.
            assertTrue(getAllConfigurations().isEmpty())
        }
    }

    @Test
    fun storedSettingsAreReadBackThroughRepositoriesAndPrefs() = io {
        val terms = VersionCheckRepository(TermsPrefs())
        // Fresh prefs start with the terms unchecked.
        assertFalse(terms.isTermsVersionChecked(ctx))
        TermsPrefs().markTermsAccepted(ctx)
        assertTrue(terms.isTermsVersionChecked(ctx))

        val whatsNew = WhatsNewRepository(WhatsNewPrefs(), open().accountDao())
        // With no configurations there are no new features, yet the screen is still due to be
        // shown.
        assertTrue(whatsNew.shouldShowWhatsNew(ctx) && whatsNew.getNewFeatures(ctx).isEmpty())
        open().accountDao().insertConfigurations(listOf(ConfigurationEntity(0, "u1", "e1", "o1", true, null)))
        // The configuration inserted through a separate DAO is what makes UNIFIED appear.
        assertEquals(listOf(NewFeature.UNIFIED), whatsNew.getNewFeatures(ctx))
        whatsNew.markFeatureSeen(ctx, NewFeature.UNIFIED)
        whatsNew.resetWhatsNewState(ctx)
        // After the feature is marked seen and the state is reset, nothing is pending and the
        // screen is no longer due.
        assertFalse(whatsNew.shouldShowWhatsNew(ctx) || whatsNew.getNewFeatures(ctx).isNotEmpty())

        TotpStatePrefs().saveTotpState(ctx, false)
        assertFalse(TotpStatePrefs().loadTotpState(ctx))

        val privacy = PrivacyRepository(store, DiagnosticsPrefs(), DatadogSetup())
        // A fresh store starts with privacy enabled.
        assertTrue(privacy.isSettingsPrivacyEnabled(ctx))
        privacy.setPrivacyEnabled(ctx, false)
        assertFalse(privacy.isSettingsPrivacyEnabled(ctx))
        // A second repository over the same store returns the same device UUID, so the UUID is
        // stored rather than made per instance.
        assertEquals(privacy.getDeviceUuid(ctx), PrivacyRepository(store, DiagnosticsPrefs(), DatadogSetup()).getDeviceUuid(ctx))
    }

    @Test
    fun configurationRebuildKeepsOneRowPerUser() {
        // An in-memory database (null name) at version 5 whose callbacks do nothing, so each
        // migration runs on a table built by hand.
        val db = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(ctx).name(null).callback(object : SupportSQLiteOpenHelper.Callback(5) {
                override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) {}
                override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build(),
        ).writableDatabase
        fun fill() {
            db.execSQL("DROP TABLE IF EXISTS ConfigurationEntity")
            db.execSQL("CREATE TABLE ConfigurationEntity (endpointId TEXT NOT NULL PRIMARY KEY, userId TEXT NOT NULL, isPushTotpMerged INTEGER NOT NULL, organizationId TEXT NOT NULL, totpId TEXT NULL)")
            // u1 gets two rows, e2 unmerged and e1 merged, and u2 gets one row, e3.
            for (row in listOf(arrayOf("e2", "u1", 0), arrayOf("e1", "u1", 1), arrayOf("e3", "u2", 0))) {
                db.execSQL("INSERT INTO ConfigurationEntity VALUES (?, ?, ?, 'o', NULL)", row)
            }
        }
        // Rows are ordered by userId, so the checks do not depend on the order in which rows are
        // stored.
        fun rows(column: String) = db.query("SELECT $column FROM ConfigurationEntity ORDER BY userId").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        fill()
        RebuildConfigurationEntityMigration().migrate(db)
        // Of u1's two rows the rebuild keeps e1, not e2, which was inserted first. u2 keeps its
        // only row.
        assertEquals(listOf("u1e1", "u2e3"), rows("userId || endpointId"))
        // A version 6 table whose userId is not unique yet: the step to 7 keeps one row per user.
        fill()
        // This step runs on a freshly filled table. Only one row per user is checked here, not
        // which endpoint stays.
        ConfigurationEntityTempTableMigration().migrate(db)
        assertEquals(listOf("u1", "u2"), rows("userId"))
    }

    @Test
    fun encryptionStatusChoosesTheDatabaseFile() = io {
        // This first open finds no native SQLCipher and records the failed encryption in the
        // store.
        open().accountDao().insertTotpAccount(totp("t1"))
        // After a failed encryption the plain file stays in use, with its data.
        assertEquals("encryption_done_with_error", store.getEncryptionStatus(ctx))
        assertEquals("t1", open().accountDao().getAllTotpAccounts().single().accountId)
        // The other statuses open the encrypted file, which needs SQLCipher's native library.
        for (status in listOf("encryption_done_successfully", "encryption_done_after_loading_library")) {
            // Changing only the stored status makes the next open() go for the encrypted file.
            store.setEncryptionStatus(status, ctx)
            // UnsatisfiedLinkError shows that open() tried SQLCipher's native code instead of the
            // plain file.
            assertThrows(UnsatisfiedLinkError::class.java) { open() }
        }
    }

    // The startup library builds the initializer itself and sets no listener; the load's outcome
    // arrives on ReLinker's thread.
    @Test
    fun startupLibraryLoadsSqlCipherWithoutAListener() {
        // An exception on another thread does not fail a JUnit test, so a default handler collects
        // such exceptions for the assertion.
        val failures = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        // The threads alive beforehand are noted, so that only threads started by the initializer
        // are joined.
        val running = Thread.getAllStackTraces().keys
        AppInitializer.getInstance(ctx).initializeComponent(SqlCipherInitializer::class.java)
        (Thread.getAllStackTraces().keys - running).forEach { it.join(5000) }
        // Puts the earlier handler back, so later tests report uncaught exceptions as they did
        // before.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), failures)
    }
}
