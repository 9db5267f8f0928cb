package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// This migration is performed when the database version changes from version 6 to version 7.
class ConfigurationEntityTempTableMigration : Migration(6, 7) {
    /**
     * Rebuilds the table with userId unique, so every row gets a new AUTOINCREMENT id; old id
     * values are not copied, and a userId held by several rows keeps only the first of them. The
     * drop must precede the rename, since the target name stays taken until then.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Create the temporary table with the same schema
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS ConfigurationEntity_temp (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                userId TEXT NOT NULL UNIQUE,
                endpointId TEXT NOT NULL,
                organizationId TEXT NOT NULL,
                isPushTotpMerged INTEGER NOT NULL,
                totpId TEXT NULL
            )
            """.trimIndent(),
        )

        // Copy data from the original table to the temporary table
        db.execSQL(
            """
            INSERT OR IGNORE INTO ConfigurationEntity_temp (userId, endpointId, organizationId, isPushTotpMerged, totpId)
            SELECT DISTINCT userId, endpointId, organizationId, isPushTotpMerged, totpId
            FROM ConfigurationEntity
            """.trimIndent(),
        )

        // Delete the original table
        db.execSQL("DROP TABLE ConfigurationEntity")

        // Rename the temporary table to the original table name
        db.execSQL("ALTER TABLE ConfigurationEntity_temp RENAME TO ConfigurationEntity")
    }
}
