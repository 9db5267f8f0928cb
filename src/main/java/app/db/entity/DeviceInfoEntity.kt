/*
 * Defines a Room row in the deviceInfo table, keyed by a string id the caller supplies.
 * toContentValues copies each field into a new ContentValues under a fixed string key for callers
 * that work with ContentValues instead of Room's generated code.
 */
package app.db.entity

import android.content.ContentValues
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "deviceInfo")
data class DeviceInfoEntity(
    @PrimaryKey
    val id: String,
    val make: String,
    val os: String,
    val appVersion: String,
    val osVersion: String,
    val model: String,
    val isUvEnabled: Boolean,
) {
    // Converts entity to ContentValues
    fun toContentValues(): ContentValues {
        // A new ContentValues is built on every call, so changes to the result never reach the
        // entity.
        val values = ContentValues()
        values.put("id", id)
        values.put("make", make)
        values.put("os", os)
        values.put("appVersion", appVersion)
        values.put("osVersion", osVersion)
        values.put("model", model)
        values.put("uvEnabled", isUvEnabled)
        return values
    }
}
