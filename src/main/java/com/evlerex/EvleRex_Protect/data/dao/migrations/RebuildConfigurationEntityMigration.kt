package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// This migration is performed when the database version changes from version 5 to version 6.
class RebuildConfigurationEntityMigration : Migration(5, 6) {
    /**
     * SQLite cannot add a UNIQUE constraint in place, so the table is rebuilt. Each userId keeps
     * only the row with its lowest endpointId, e.g. rows (u1, e2) and (u1, e1) leave just (u1,
     * e1). The new id column is filled by AUTOINCREMENT, not copied.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Create a new table with the desired schema (userId as UNIQUE)
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS ConfigurationEntity_new (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                userId TEXT NOT NULL UNIQUE,
                endpointId TEXT NOT NULL,
                organizationId TEXT NOT NULL,
                isPushTotpMerged INTEGER NOT NULL,
                totpId TEXT NULL
            )
            """.trimIndent(),
        )

        // Copy data from old table to new table, handling duplicate userId by taking the min endpointId for each userId
        db.execSQL(
            """
            INSERT INTO ConfigurationEntity_new (userId, endpointId, organizationId, isPushTotpMerged, totpId)
            SELECT DISTINCT userId, endpointId, organizationId, isPushTotpMerged, totpId FROM ConfigurationEntity 
            WHERE (userId, endpointId) IN (
                SELECT userId, MIN(endpointId)
                FROM ConfigurationEntity
                GROUP BY userId
                )
            """.trimIndent(),
        )

        // Drop the old table
        db.execSQL("DROP TABLE ConfigurationEntity")

        // Rename the new table to the original table name
        db.execSQL("ALTER TABLE ConfigurationEntity_new RENAME TO ConfigurationEntity")
    }
}
