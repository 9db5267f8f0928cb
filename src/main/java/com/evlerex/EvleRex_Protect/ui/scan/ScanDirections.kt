/*
 * Builds navigation directions for leaving the scan screen: a plain action to home, or an action
 * to pending enrollment that carries the scanned account URI as a string argument. The private
 * constructor leaves the companion factories as the only way to get directions.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import app.di.ManualAddNavGraph

class ScanDirections private constructor() {
    private data class ActionToPendingEnrollment(
        val accountUri: String,
    ) : NavDirections {
        override fun hashCode(): Int = accountUri.hashCode()

        override fun toString(): String = "ActionAddAccountScannerToPendingEnrollment(accountUri=$accountUri)"

        /**
         * A new Bundle is built on each read, with the URI under the key accountUri.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("accountUri", accountUri)
                return result
            }

        /**
         * Two directions are equal exactly when their URIs match, which agrees with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToPendingEnrollment) return false
            if (accountUri != other.accountUri) return false
            return true
        }

        override val actionId: Int = ManualAddNavGraph.actionToPendingEnrollment
    }

    companion object {
        fun actionToHome(): NavDirections = ActionOnlyNavDirections(ManualAddNavGraph.actionToHome)

        fun actionToPendingEnrollment(accountUri: String): NavDirections {
            return ActionToPendingEnrollment(accountUri = accountUri)
        }
    }
}
