/*
 * Holds the device details sent to the server and converts them to and from a DeviceInfoEntity
 * row, copying each field by name and mapping uvEnabled to isUvEnabled.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo

import androidx.annotation.Keep
import app.db.entity.DeviceInfoEntity

@Keep
data class DeviceInfo(
    val make: String,
    val os: String,
    val appVersion: String,
    val osVersion: String,
    val model: String,
    val uvEnabled: Boolean,
) {

    // Companion factory for converting entity classes
    companion object {

        // Returns a model instance from the entity.
        fun fromEntity(entity: DeviceInfoEntity): DeviceInfo {
            return DeviceInfo(
                make = entity.make,
                os = entity.os,
                appVersion = entity.appVersion,
                osVersion = entity.osVersion,
                model = entity.model,
                uvEnabled = entity.isUvEnabled,
            )
        }
    }

    // Returns an entity from an instance
    fun toEntity(id: String): DeviceInfoEntity {
        // The caller supplies the id because the model has none; fromEntity drops it again.
        return DeviceInfoEntity(
            id = id,
            make = make,
            os = os,
            appVersion = appVersion,
            osVersion = osVersion,
            model = model,
            isUvEnabled = uvEnabled
        )
    }

}
