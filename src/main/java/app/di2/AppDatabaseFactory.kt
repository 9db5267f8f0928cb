/*
 * Opens the app's Room database and moves it, once, from the plain RKStorage file to the
 * SQLCipher-encrypted RKStorageEncrypted file. openDatabase reads a status string from
 * SecureAppStore and picks one of three paths: open the encrypted file, open the plain file, or
 * load the cipher library through SqlCipherInitializer and then open the encrypted file. With no
 * known status it runs migrateToEncryptedDatabase instead. That method builds the encrypted
 * database and, if that fails, loads the library by hand and tries again. It then copies every row
 * from the old file inside one transaction, deletes the old file, and stores a status that steers
 * later launches. buildDatabase and buildEncryptedDatabase register the same migration list, so a
 * new migration has to be added to both.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.account.dao.AccountDao
import app.log.AppLogger
import app.prefs.SecureAppStore
import app.security.prefs.SecureKeyService
import com.commonsware.cwac.saferoom.SQLCipherUtils
import com.evlerex.EvleRex_Protect.data.dao.AppDatabase
import com.evlerex.EvleRex_Protect.data.dao.migrations.AddDisplayNameColumnMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.ConfigurationEntityTempTableMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.CreateConfigurationEntityTableMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.DeleteConfigurationEntriesMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.RebuildConfigurationEntityMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.RnToNativeMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.DropPushAuthenticationEntityMigration
import com.evlerex.EvleRex_Protect.data.dao.migrations.EmptyMigration
import com.evlerex.core_android.core.SqlCipherInitializer
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * Holds no state; every call gets its collaborators as arguments.
 */
class AppDatabaseFactory {

    fun openDatabase(
        appContext: Context,
        secureKeyService: SecureKeyService,
        secureAppStore: SecureAppStore,
        sqlCipherInitializer: SqlCipherInitializer
    ): AppDatabase {
        // Both preference files are passed only to RnToNativeMigration, which receives them on
        // every build.
        val primaryToTotpKeychainMapper =
            appContext.getSharedPreferences("RN_KEYCHAIN", Context.MODE_PRIVATE)

        val appPushKeyAliasMapper =
            appContext.getSharedPreferences("key.to.alias.mapper", Context.MODE_PRIVATE)

        // One key serves every encrypted open in this call: the new file, and also the old file
        // when it is itself already encrypted.
        val passKey: CharArray = secureAppStore.getOrCreateDatabaseKey()
        // This factory serves the successful and library-loaded branches; the migration path
        // builds its own factory from the same key.
        val supportFactory = SupportFactory(SQLiteDatabase.getBytes(passKey))

        // The status strings compared here must match the ones written in
        // migrateToEncryptedDatabase and openUnencryptedDatabase. Once encryption_done_with_error
        // is stored, every later launch stays on the plain file, since no branch here retries the
        // move.
        if (secureAppStore.getEncryptionStatus(appContext) == "encryption_done_successfully") {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Database already migrated to New Encrypted database")
            return buildDatabase(
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                false,
                supportFactory,
                "RKStorageEncrypted"
            )
        } else if (secureAppStore.getEncryptionStatus(appContext) == "encryption_done_with_error") {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Using old database because migration failed")
            return buildDatabase(
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                false,
                null,
                "RKStorage"
            )
        } else if (secureAppStore.getEncryptionStatus(appContext) == "encryption_done_after_loading_library") {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Using Load Library to load encrypted database")
            return openWithLoadedLibrary(
                sqlCipherInitializer,
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                supportFactory
            )
        }

        // Any other status, including none stored yet, starts the move to the encrypted file.
        return migrateToEncryptedDatabase(
            appContext,
            secureKeyService,
            primaryToTotpKeychainMapper,
            appPushKeyAliasMapper,
            passKey,
            secureAppStore,
            sqlCipherInitializer
        )
    }

    /**
     * Room builder without a catch, so build failures reach the caller. A null factory opens the
     * file as plain SQLite, and main-thread queries are allowed only when asked for.
     */
    private fun buildDatabase(
        appContext: Context,
        secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        shouldAllowMainThreadQueries: Boolean,
        supportFactory: SupportFactory?,
        dbName: String
    ): AppDatabase {
        val db = Room.databaseBuilder(
            appContext,
            AppDatabase::class.java,
            dbName
        )
            .addMigrations(
                RnToNativeMigration(
                    secureKeyService, primaryToTotpKeychainMapper, appPushKeyAliasMapper
                ), DropPushAuthenticationEntityMigration(), CreateConfigurationEntityTableMigration(),
                AddDisplayNameColumnMigration(), RebuildConfigurationEntityMigration(),
                ConfigurationEntityTempTableMigration(), EmptyMigration(),
                DeleteConfigurationEntriesMigration()
            )

        if (shouldAllowMainThreadQueries) db.allowMainThreadQueries()
        if (supportFactory != null) db.openHelperFactory(supportFactory)

        return db.build()
    }


    /**
     * Runs the move in order: the encrypted file, then a retry through the loaded cipher library,
     * then the old file, then a usability check that decides between copying and staying plain.
     */
    private fun migrateToEncryptedDatabase(
        appContext: Context,
        secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        passKey: CharArray,
        secureAppStore: SecureAppStore,
        sqlCipherInitializer: SqlCipherInitializer
    ): AppDatabase {
        AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Initial database to new encrypted database")
        val supportFactory = SupportFactory(SQLiteDatabase.getBytes(passKey))

        var encDb: AppDatabase? = buildEncryptedDatabase(
            appContext,
            secureKeyService,
            primaryToTotpKeychainMapper,
            appPushKeyAliasMapper,
            true,
            supportFactory,
            "RKStorageEncrypted"
        )

        // Captured before the retry, so it is true exactly when the first build returned null.
        // When the status is written below, encDb is non-null, so true there means the retry
        // through the manually loaded library succeeded.
        val loadedLibrary = encDb == null
        if (encDb == null) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Initial database failed with an exception when building Encrypted Database... " +
                    " Trying to load sql cipher library manually")
            encDb = loadDatabaseWithCipherLibrary(
                sqlCipherInitializer,
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                true,
                supportFactory,
                "RKStorageEncrypted"
            )

            // The library status is written only after the copy, so a failed copy leaves no status
            // and the next launch migrates again.
            if (encDb != null) {
                AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library Loaded and encrypted database is working")
            }
        }

        // Both attempts failed; openUnencryptedDatabase stores the error status, so the move is
        // not tried again on later launches.
        if (encDb == null){
            AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Initial database failed even after loading Sql Cipher Library... " +
                    "Returning Initial UnEncrypted Database")
            return openUnencryptedDatabase(
                appContext, secureKeyService, primaryToTotpKeychainMapper, appPushKeyAliasMapper,
                secureAppStore
            )
        }

        val initialDb: AppDatabase

        // Any state other than ENCRYPTED, including a file that does not exist, opens RKStorage
        // without a cipher factory. An already encrypted old file is opened with the same key as
        // the new one.
        if (SQLCipherUtils.getDatabaseState(appContext, "RKStorage") == SQLCipherUtils.State.ENCRYPTED) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Encrypted Initial database to new encrypted database")
            initialDb = buildDatabase(
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                true,
                SupportFactory(SQLiteDatabase.getBytes(passKey)),
                "RKStorage"
            )
        } else {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Initial database to new encrypted database")
            initialDb = buildDatabase(
                appContext,
                secureKeyService,
                primaryToTotpKeychainMapper,
                appPushKeyAliasMapper,
                true,
                null,
                "RKStorage"
            )
        }

        // Room opens files lazily, so this check is the first real open of RKStorageEncrypted and
        // is where a wrong key or a missing native library shows up.
        if (isDatabaseUsable(encDb)) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: New Encrypted Database is working")
            syncDatabases(appContext, encDb, initialDb)
            // The library status makes the next launch go through openWithLoadedLibrary.
            if (loadedLibrary) {
                secureAppStore.setEncryptionStatus(
                    "encryption_done_after_loading_library", appContext
                )
                AppLogger.logInfo("DATABASE_ENCRYPTION: New Encrypted Database is working after loading Sql Cipher Library Manually")
            } else {
                secureAppStore.setEncryptionStatus(
                    "encryption_done_successfully",
                    appContext
                )
                AppLogger.logInfo("DATABASE_ENCRYPTION: New Encrypted Database is working")
            }
            AppLogger.logInfo("DATABASE_ENCRYPTION: Returning Encrypted database")
            // This instance was built with main-thread queries allowed, while launches that read a
            // stored status build without them.
            return encDb
        } else {
            AppLogger.logInfo("DATABASE_ENCRYPTION: New Encrypted Database is not working")
            // From here on the plain file is used; this class never deletes RKStorageEncrypted.
            secureAppStore.setEncryptionStatus("encryption_done_with_error", appContext)
            AppLogger.logInfo("DATABASE_ENCRYPTION: Returning Initial database")
            return initialDb
        }
    }

    /**
     * Asks SqlCipherInitializer to load the library and, on success, builds the encrypted database
     * from inside the callback. res is read as soon as initLibrary returns, so it holds a database
     * only if onLoadSuccess ran before that return. A failure callback, an Exception or an Error
     * all give null.
     */
    private fun loadDatabaseWithCipherLibrary(
        sqlCipherInitializer: SqlCipherInitializer,
        appContext: Context,
        secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        shouldAllowMainThreadQueries: Boolean,
        supportFactory: SupportFactory?,
        dbName: String
    ): AppDatabase? {
        var res: AppDatabase? = null
        try {
            sqlCipherInitializer.setListener(object : SqlCipherInitializer.SqlCipherListener {
                override fun onLoadFailure() {
                    AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library Loading failed")
                    res = null
                }

                override fun onLoadSuccess() {
                    AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library Loaded Successfully")
                    res = buildEncryptedDatabase(
                        appContext, secureKeyService, primaryToTotpKeychainMapper
                        , appPushKeyAliasMapper
                        , shouldAllowMainThreadQueries
                        , supportFactory
                        , dbName
                    )
                }
            })
                .initLibrary(appContext)
        } catch (exception: Exception) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library Loading throws an exception")
            res = null
        } catch (error: Error) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library Loading throws an error")
            res = null
        }
        return res
    }

    /**
     * Reading writableDatabase opens the file through the configured factory, and in Room this
     * also creates the schema or runs the registered migrations. Any Exception or Error, such as a
     * native link error, counts as unusable.
     */
    private fun isDatabaseUsable(db: AppDatabase): Boolean {
        return try {
            db.openHelper.writableDatabase
            true
        } catch (e: Exception) {
            false
        } catch (e: Error) {
            false
        }
    }

    /**
     * Stores encryption_done_with_error before building, so later launches take the plain-file
     * branch of openDatabase, then opens RKStorage without a cipher.
     */
    private fun openUnencryptedDatabase(
        appContext: Context,
        secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        secureAppStore: SecureAppStore,
    ): AppDatabase {
        secureAppStore.setEncryptionStatus("encryption_done_with_error", appContext)
        return buildDatabase(
            appContext,
            secureKeyService,
            primaryToTotpKeychainMapper,
            appPushKeyAliasMapper,
            false,
            null,
            "RKStorage"
        )
    }

    /**
     * Same builder as buildDatabase, but any Exception or Error during build returns null. Room
     * opens the file lazily, so failures caught here are separate from open failures, which
     * surface in isDatabaseUsable.
     */
    private fun buildEncryptedDatabase(
        appContext: Context, secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        shouldAllowMainThreadQueries: Boolean,
        supportFactory: SupportFactory?,
        dbName: String
    ): AppDatabase? {
        var db: AppDatabase? = null
        try {
            val dbBuilder = Room.databaseBuilder(
                appContext, AppDatabase::class.java, dbName
            ).addMigrations(
                RnToNativeMigration(
                    secureKeyService, primaryToTotpKeychainMapper, appPushKeyAliasMapper
                ), DropPushAuthenticationEntityMigration(), CreateConfigurationEntityTableMigration(),
                AddDisplayNameColumnMigration(), RebuildConfigurationEntityMigration(),
                ConfigurationEntityTempTableMigration(), EmptyMigration(),
                DeleteConfigurationEntriesMigration()
            )

            if (shouldAllowMainThreadQueries) dbBuilder.allowMainThreadQueries()
            if (supportFactory != null) dbBuilder.openHelperFactory(supportFactory)

            db = dbBuilder.build()
        } catch (exception: Exception) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Building First Time Encrypted Database returned an exception")
            return null
        } catch (error: Error) {
            AppLogger.logInfo("DATABASE_ENCRYPTION: Building First Time Encrypted Database returned an error")
            return null
        }

        return db
    }

    /**
     * Copies inside one transaction on the encrypted database, so a throw rolls back the inserts
     * and, by propagating, skips the close and the delete. The old file is closed before
     * deleteDatabase removes it.
     */
    private fun syncDatabases(
        appContext: Context,
        encryptedDb: AppDatabase,
        initialDb: AppDatabase,
    ) {
        AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Data in progress...")
        encryptedDb.runInTransaction {
            copyAllData(encryptedDb, initialDb)
        }
        initialDb.close()
        appContext.deleteDatabase("RKStorage")
        AppLogger.logInfo("DATABASE_ENCRYPTION: Syncing Data is done and initial database is deleted")
    }

    /**
     * Copies TOTP accounts, then device infos and push accounts, then configurations. How duplicate
     * rows are handled is up to the DAO insert methods.
     */
    private fun copyAllData(encryptedDb: AppDatabase, initialDb: AppDatabase) {
        // This is the first access to initialDb, so Room opens RKStorage here and runs any pending
        // migrations before the rows are read.
        encryptedDb.accountDao().insertTotpAccounts(
            initialDb.accountDao().getAllTotpAccounts()
        )
        // Push rows reference their device rows, so those go first.
        encryptedDb.accountDao().insertDeviceInfos(initialDb.accountDao().getAllDeviceInfos())
        encryptedDb.accountDao().insertPushAccounts(initialDb.accountDao().getAllPushAccounts())
        encryptedDb.accountDao().insertConfigurations(initialDb.accountDao().getAllConfigurations())
    }

    /**
     * Loads the cipher library, then builds the encrypted database whatever the callbacks report;
     * the listener only logs. Reached on launches after a move that needed the manual library
     * load.
     */
    private fun openWithLoadedLibrary(
        sqlCipherInitializer: SqlCipherInitializer,
        appContext: Context,
        secureKeyService: SecureKeyService,
        primaryToTotpKeychainMapper: SharedPreferences,
        appPushKeyAliasMapper: SharedPreferences,
        supportFactory: SupportFactory?
    ): AppDatabase {
        sqlCipherInitializer.setListener(object : SqlCipherInitializer.SqlCipherListener {
            override fun onLoadFailure() {
                AppLogger.logInfo("DATABASE_ENCRYPTION: Using Load Library to load encrypted database - On Error")
            }

            override fun onLoadSuccess() {
                AppLogger.logInfo("DATABASE_ENCRYPTION: Using Load Library to load encrypted database - On Success")

            }
        })
            .initLibrary(appContext)


        AppLogger.logInfo("DATABASE_ENCRYPTION: Using Load Library to load encrypted database - Returning DB")
        return buildDatabase(
            appContext,
            secureKeyService,
            primaryToTotpKeychainMapper,
            appPushKeyAliasMapper,
            false,
            supportFactory,
            "RKStorageEncrypted"
        )
    }

    /**
     * Returns the DAO of the instance that openDatabase produced.
     */
    fun provideAccountDao(appDatabase: AppDatabase): AccountDao {
        return appDatabase.accountDao()
    }
}
