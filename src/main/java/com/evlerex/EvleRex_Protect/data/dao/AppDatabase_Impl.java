/*
 * Builds and opens the app's SQLite database through Room. createOpenHelper wires up a
 * RoomOpenHelper whose delegate creates the four tables, checks their columns and turns on foreign
 * keys, while the invalidation tracker watches the same four tables for observers. Room calls
 * createAllTables on a fresh file, dropAllTables on a destructive migration, onValidateSchema
 * after migrations and onOpen on every open. accountDao lazily builds one RoomAccountDao_Impl that
 * all callers share, and clearAllTables empties every table in one transaction.
 */
package com.evlerex.EvleRex_Protect.data.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import P0.RoomAccountDao_Impl;
import app.account.dao.AccountDao;

/**
 * The implementation Room looks up for AppDatabase (its name plus "_Impl"). A fresh install gets
 * the version 9 schema exactly as the migrations build it, so an upgraded database and a new one
 * hold the same tables.
 */
public final class AppDatabase_Impl extends AppDatabase {
   /**
    * Written into room_master_table when the tables are created and compared with the stored value
    * on every open; RoomOpenHelper rejects a file whose hash differs.
    */
   private static final String IDENTITY_HASH = "6f1d2c0e9b8a4c53a7e2d41f0b9c8e17";

   /**
    * Run in this order by createAllTables. Each statement uses IF NOT EXISTS, so a table that is
    * already there is left alone. The index on deviceInformationId backs the foreign key from
    * AccountPushEntity to DeviceInfoEntity, whose deleted rows cascade to their push accounts once
    * foreign keys are on.
    */
   private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `AccountTotpEntity` (`id` TEXT NOT NULL, `issuer` TEXT NOT NULL, `username` TEXT NOT NULL, `totpUri` TEXT NOT NULL, `secret` TEXT NOT NULL, `algorithm` TEXT NOT NULL, `digits` TEXT NOT NULL, `period` INTEGER NOT NULL, `created` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `displayName` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `DeviceInfoEntity` (`id` TEXT NOT NULL, `make` TEXT NOT NULL, `os` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `model` TEXT NOT NULL, `uvEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `AccountPushEntity` (`id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `pushUri` TEXT NOT NULL, `activation` TEXT NOT NULL, `credentialId` TEXT NOT NULL, `email` TEXT NOT NULL, `deviceInformationId` TEXT NOT NULL, `deviceToken` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `rpId` TEXT NOT NULL, `signCount` INTEGER NOT NULL, `unEnrollUrl` TEXT NOT NULL, `updateDeviceUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `keyAlias` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`deviceInformationId`) REFERENCES `DeviceInfoEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE INDEX IF NOT EXISTS `index_AccountPushEntity_deviceInformationId` ON `AccountPushEntity` (`deviceInformationId`)",
      "CREATE TABLE IF NOT EXISTS `ConfigurationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL UNIQUE, `endpointId` TEXT NOT NULL, `organizationId` TEXT NOT NULL, `isPushTotpMerged` INTEGER NOT NULL, `totpId` TEXT NULL)",
   };

   /** Each table with the columns its DAO reads; checked after every migration. */
   private static final String[][] TABLE_COLUMNS = {
      {"AccountTotpEntity", "id", "issuer", "username", "totpUri", "secret", "algorithm", "digits", "period", "created", "sortOrder", "displayName"},
      {"AccountPushEntity", "id", "accountName", "pushUri", "activation", "credentialId", "email", "deviceInformationId", "deviceToken", "publicKey", "rpId", "signCount", "unEnrollUrl", "updateDeviceUrl", "username", "keyAlias", "sortOrder"},
      {"DeviceInfoEntity", "id", "make", "os", "appVersion", "osVersion", "model", "uvEnabled"},
      {"ConfigurationEntity", "id", "userId", "endpointId", "organizationId", "isPushTotpMerged", "totpId"},
   };

   /**
    * Set once by accountDao. It is volatile so a thread that skips the lock still sees a fully
    * built DAO.
    */
   private volatile AccountDao _accountDao;

   @Override
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
      // Version 9 is compared with the file's stored version to decide whether to create, migrate
      // or just open.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
         @Override
         public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
            for (String _sql : CREATE_TABLES) {
               db.execSQL(_sql);
            }
            // The master table and the identity hash are written after the app's tables, in the
            // same create pass.
            db.execSQL(RoomMasterTable.CREATE_QUERY);
            db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
         }

         @Override
         public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
            // The push table, which holds the foreign key, is dropped before the DeviceInfoEntity
            // table it references.
            db.execSQL("DROP TABLE IF EXISTS `AccountPushEntity`");
            db.execSQL("DROP TABLE IF EXISTS `AccountTotpEntity`");
            db.execSQL("DROP TABLE IF EXISTS `DeviceInfoEntity`");
            db.execSQL("DROP TABLE IF EXISTS `ConfigurationEntity`");
            // Registered callbacks hear of the destructive migration only after all four tables
            // are gone.
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(@NonNull final SupportSQLiteDatabase db) {
            mDatabase = db;
            // SQLite starts each connection with foreign keys off, so this runs on every open;
            // without it the ON DELETE CASCADE on AccountPushEntity would not fire.
            db.execSQL("PRAGMA foreign_keys = ON");
            internalInitInvalidationTracker(db);
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onOpen(db);
               }
            }
         }

         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
            for (String[] _table : TABLE_COLUMNS) {
               // The first entry is the table name and the rest are its columns. Only names are
               // compared, as sets, so differences in order, type or nullability pass. Example: if
               // AccountTotpEntity lacked displayName, 10 names would be found against 11
               // expected, and validation would fail naming that table.
               Set<String> _expected = new HashSet<>(Arrays.asList(_table).subList(1, _table.length));
               Set<String> _found = TableInfo.read(db, _table[0]).columns.keySet();
               if (!_found.equals(_expected)) {
                  return new RoomOpenHelper.ValidationResult(false, _table[0] + "\n Expected: " + _expected + "\n Found: " + _found);
               }
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      // There are no shadow tables or views; observers are told of changes to these four tables.
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
            "AccountTotpEntity", "AccountPushEntity", "DeviceInfoEntity", "ConfigurationEntity");
   }

   @Override
   public void clearAllTables() {
      // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         // Foreign-key checks wait until commit, so the deletes below can run in any order inside
         // the transaction.
         _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
         _db.execSQL("DELETE FROM `AccountPushEntity`");
         _db.execSQL("DELETE FROM `AccountTotpEntity`");
         _db.execSQL("DELETE FROM `DeviceInfoEntity`");
         _db.execSQL("DELETE FROM `ConfigurationEntity`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // After the transaction ends, a full checkpoint moves the WAL contents into the main
         // file, and VACUUM rebuilds the file to drop the freed pages. VACUUM cannot run inside a
         // transaction, so it is skipped while an outer one is still open.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public AccountDao accountDao() {
      // Fast path without the lock once the DAO exists. The lock and the second check ensure that
      // only one instance is ever built.
      if (_accountDao != null) {
         return _accountDao;
      }
      synchronized (this) {
         if (_accountDao == null) {
            _accountDao = new RoomAccountDao_Impl(this);
         }
         return _accountDao;
      }
   }
}
