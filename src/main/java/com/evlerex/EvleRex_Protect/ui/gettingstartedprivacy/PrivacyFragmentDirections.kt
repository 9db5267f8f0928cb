/*
 * Builds the argument-free navigation action that the privacy screen uses to move on, wrapping an
 * action id from ManualAddNavGraph.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ManualAddNavGraph

abstract class PrivacyFragmentDirections {

    companion object {

        /**
         * Action from the privacy screen to the next screen.
         */
        fun toNextScreen(): NavDirections {

            // Carries only the action id, so the destination receives no arguments from this
            // action.
            return ActionOnlyNavDirections(
                actionId = ManualAddNavGraph.actionPrivacyToNext
            )
        }
    }
}
