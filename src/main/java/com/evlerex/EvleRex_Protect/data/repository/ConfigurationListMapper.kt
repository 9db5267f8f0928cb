/*
 * Converts each stored configuration entity with Configuration.fromEntity, keeping list order; an
 * empty input gives an empty list.
 */
package com.evlerex.EvleRex_Protect.data.repository

import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import app.db.entity.ConfigurationEntity

internal object ConfigurationListMapper : (List<ConfigurationEntity>) -> List<Configuration> {
    override fun invoke(entities: List<ConfigurationEntity>) = entities.map {
        Configuration.fromEntity(it)
    }
}
