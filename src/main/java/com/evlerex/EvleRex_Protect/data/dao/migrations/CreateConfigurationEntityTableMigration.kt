/*
 * Adds the ConfigurationEntity table keyed by endpointId, with userId not yet unique and totpId
 * nullable.
 */
package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// This migration is performed when the database version changes from version 3 to version 4.
class CreateConfigurationEntityTableMigration : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an already present table untouched, even if its columns differ from
        // these.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `ConfigurationEntity` (
              `endpointId` TEXT NOT NULL PRIMARY KEY,
              `userId` TEXT NOT NULL,
              `isPushTotpMerged` INTEGER NOT NULL,
              `organizationId` TEXT NOT NULL,
              `totpId` TEXT NULL
            )            
            """,
        )
    }
}
