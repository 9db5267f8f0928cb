/*
 * Defines a Room row in the Configurations table, where an id of 0 lets Room generate the key and
 * totpId alone stays mutable and nullable.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Configurations")
data class ConfigurationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: String,
    val endpointId: String,
    val organizationId: String,
    val isPushTotpMerged: Boolean,
    var totpId: String?,
)
