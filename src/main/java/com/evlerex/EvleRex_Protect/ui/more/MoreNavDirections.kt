/*
 * Wraps the help and settings action IDs from ManualAddNavGraph into argument-free NavDirections
 * that MoreFragment navigates with.
 */
package com.evlerex.EvleRex_Protect.ui.more

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ManualAddNavGraph

abstract class MoreNavDirections {
    companion object {
        fun helpDirections(): NavDirections = ActionOnlyNavDirections(ManualAddNavGraph.helpAction)
        fun settingsDirections(): NavDirections = ActionOnlyNavDirections(ManualAddNavGraph.settingsAction)
    }
}
