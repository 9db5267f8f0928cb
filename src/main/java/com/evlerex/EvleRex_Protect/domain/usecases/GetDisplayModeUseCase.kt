/*
 * Reads the current display mode as an Int from ThemeModeManager when invoked and exposes it as a
 * one-value Flow.
 */
package com.evlerex.EvleRex_Protect.domain.usecases

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.theme.ThemeModeManager

class GetDisplayModeUseCase(private val displayUtils: ThemeModeManager) {

    suspend operator fun invoke(context: Context): Flow<Int> {
        val result = displayUtils.getDisplayMode(context)
        return flow {
            emit(result)
        }
    }
}
