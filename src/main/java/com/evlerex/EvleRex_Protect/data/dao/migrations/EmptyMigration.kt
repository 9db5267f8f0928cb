package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// This migration is performed when the database version changes from version 7 to version 8.
class EmptyMigration : Migration(7, 8) {
    /**
     * Version 7 already has the tables of versions 8 and 9: ConfigurationEntityTempTableMigration
     * built the final ConfigurationEntity, and the step to 9 only deletes rows. So this step changes
     * no table; it keeps the chain unbroken, without which Room refuses to open a version 7 file.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
    }
}
