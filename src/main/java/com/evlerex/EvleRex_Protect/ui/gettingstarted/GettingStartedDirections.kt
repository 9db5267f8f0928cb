/*
 * Gives the getting-started flow one argument-free action, used to move on to the main launch
 * screen.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstarted

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

abstract class GettingStartedDirections private constructor() {
    companion object Actions {
        fun actionToNextDestination(): NavDirections =
            ActionOnlyNavDirections(com.evlerex.EvleRex_Protect.R.id.action_startupNav_to_launchMainFragment)
    }
}
