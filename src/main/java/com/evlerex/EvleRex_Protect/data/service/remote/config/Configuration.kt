/*
 * Holds the configuration that Gson parses from the config response and converts it to and from
 * the stored ConfigurationEntity. The first four fields are read from the snake_case JSON keys,
 * and totpId has no annotation, so Gson matches it by its own name.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.config

import app.db.entity.ConfigurationEntity
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Configuration(
    @SerializedName("endpoint_id") val endpointId: String,
    @SerializedName("organization_id") val organizationId: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("is_push_totp_merged") val isPushTotpMerged: Boolean,
    var totpId: String?
){
    /**
     * This copies all five values one to one, so fromEntity(toEntity()) reproduces an equal
     * object.
     */
    fun toEntity() : ConfigurationEntity {
        return ConfigurationEntity(
            endpointId = endpointId,
            organizationId = organizationId,
            userId = userId,
            isPushTotpMerged = isPushTotpMerged,
            totpId = totpId
        )
    }

    companion object {
        fun fromEntity(entity: ConfigurationEntity): Configuration {
            return Configuration(
                endpointId = entity.endpointId,
                organizationId = entity.organizationId,
                userId = entity.userId,
                isPushTotpMerged = entity.isPushTotpMerged,
                totpId = entity.totpId
            )
        }
    }
}
