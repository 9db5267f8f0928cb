package com.evlerex.EvleRex_Protect.data.dao.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Adds the 'displayName' column to AccountTotpEntity if it is missing
class AddDisplayNameColumnMigration : Migration(4, 5) {
    /**
     * Checks first because ADD COLUMN fails on a duplicate column, so a database already carrying
     * displayName passes through untouched.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Check if displayName column exists
        val cursor = db.query("PRAGMA table_info(AccountTotpEntity)")
        var hasDisplayName = false
        while (cursor.moveToNext()) {
            val columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            if (columnName == "displayName") {
                hasDisplayName = true
                break
            }
        }
        cursor.close()

        // NOT NULL needs the '' default so existing rows stay valid; the update then copies issuer
        // over those blanks.
        if (!hasDisplayName) {
            // Add the missing displayName column
            db.execSQL("ALTER TABLE AccountTotpEntity ADD COLUMN displayName TEXT NOT NULL DEFAULT ''")
            // Set displayName to issuer for existing records
            db.execSQL("UPDATE AccountTotpEntity SET displayName = issuer WHERE displayName = ''")
        }
    }
}
