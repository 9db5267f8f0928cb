/*
 * Room database at schema version 9 over the TOTP, push, device-info and configuration tables,
 * with accountDao as the only declared access point.
 */
package com.evlerex.EvleRex_Protect.data.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import app.account.dao.AccountDao
import app.db.entity.AccountPushEntity
import app.db.entity.AccountTotpEntity
import app.db.entity.ConfigurationEntity
import app.db.entity.DeviceInfoEntity

@Database(
    entities = [
        AccountTotpEntity::class,
        AccountPushEntity::class,
        DeviceInfoEntity::class,
        ConfigurationEntity::class,
                ],
    version = 9,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
}
