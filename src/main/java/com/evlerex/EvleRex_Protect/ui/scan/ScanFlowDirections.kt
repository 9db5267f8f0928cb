/*
 * Factory methods for the scan flow's argument-free navigation directions, each wrapping one
 * ManualAddNavGraph action ID: camera, manual entry, account activated and scan failed. Only the
 * companion is usable.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import app.di.ManualAddNavGraph

class ScanFlowDirections private constructor() {
    companion object {
        fun actionToCamera(): NavDirections =
            ActionOnlyNavDirections(ManualAddNavGraph.actionToCamera)

        fun actionToManualEntry(): NavDirections =
            ActionOnlyNavDirections(ManualAddNavGraph.actionToManualEntry)

        fun toAccountActivated(): NavDirections =
            ActionOnlyNavDirections(ManualAddNavGraph.actionToAccountActivated)

        fun toScanFailed(): NavDirections =
            ActionOnlyNavDirections(ManualAddNavGraph.actionToScanFailed)
    }
}
