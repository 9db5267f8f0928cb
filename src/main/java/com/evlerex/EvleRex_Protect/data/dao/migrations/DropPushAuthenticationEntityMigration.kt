/*
 * Room migration from schema version 2 to 3 that runs one statement and changes nothing else, so
 * every other version 2 table reaches version 3 with its rows intact.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// This migration is performed when the database version changes from version 2 to version 3.
class DropPushAuthenticationEntityMigration : Migration(2, 3) {
    /**
     * Version 2 still holds PushAuthenticationEntity, which RnToNativeMigration created; no later
     * version lists it, so it goes here. IF EXISTS lets a database without it pass.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS PushAuthenticationEntity")
    }
}
