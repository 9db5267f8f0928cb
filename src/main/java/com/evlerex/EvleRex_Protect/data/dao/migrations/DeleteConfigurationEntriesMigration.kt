/*
 * Empties ConfigurationEntity when moving from version 8 to 9, keeping its schema.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DeleteConfigurationEntriesMigration : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DELETE FROM ConfigurationEntity")
    }
}
