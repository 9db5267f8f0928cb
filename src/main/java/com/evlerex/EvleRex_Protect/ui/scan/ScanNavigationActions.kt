/*
 * Offers one factory returning argument-free directions for the ManualAddNavGraph camera-settings
 * action; the class cannot be instantiated.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import app.di.ManualAddNavGraph

class ScanNavigationActions private constructor() {
    companion object {
        fun actionToCameraSettings(): NavDirections =
            ActionOnlyNavDirections(ManualAddNavGraph.actionToCameraSettings)
    }
}
