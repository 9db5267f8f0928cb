/*
 * Builds the navigation directions that lead away from the accounts list: one action with no
 * arguments and two that carry an account and a name. Callers get these through the companion
 * factories, which return plain NavDirections. The private data classes pack their fields into a
 * Bundle only when the navigation component reads their arguments. Action ids come from
 * ManualAddNavGraph.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ManualAddNavGraph
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
abstract class AccountsListDirections private constructor() {
    private data class ActionAccountsListToAccountDetails(
        val account: Account,
        val accountName: String
    ) : NavDirections {
        override val actionId: Int = ManualAddNavGraph.actionAccountsListToAccountDetails

        /**
         * A new Bundle is built on each read. Parcelable is checked first, so a type implementing
         * both interfaces goes in as Parcelable. If the type implements neither, this getter
         * throws when it is read, not when the directions object is created.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
                result.putParcelable("account", this.account as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
                result.putSerializable("account", this.account as Serializable)
            } else {
                throw UnsupportedOperationException(Account::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The name is always written, including the default when the caller omits it.
            result.putString("accountName", this.accountName)
            return result
        }
    }

    private data class ActionAccountsListToUnifiedAccountDetails(
        val account: AccountUnified,
        val accountName: String
    ) : NavDirections {
        override val actionId: Int = ManualAddNavGraph.actionAccountsListToUnifiedAccountDetails

        override val arguments: Bundle get() {
            val result = Bundle()
            // This uses the same Parcelable-then-Serializable order for AccountUnified, under the
            // same "account" key.
            if (Parcelable::class.java.isAssignableFrom(AccountUnified::class.java)) {
                result.putParcelable("account", this.account as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AccountUnified::class.java)) {
                result.putSerializable("account", this.account as Serializable)
            } else {
                throw UnsupportedOperationException(AccountUnified::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("accountName", this.accountName)
            return result
        }
    }

    companion object {
        /**
         * This action passes no arguments to the destination.
         */
        fun actionOnly(): NavDirections =
                ActionOnlyNavDirections(ManualAddNavGraph.actionOnlyFromAccountsList)
        
        /**
         * Being a data class, two directions built from equal arguments compare equal.
         */
        fun actionToAccountDetails(account: Account, accountName: String = ""):
                NavDirections = ActionAccountsListToAccountDetails(account, accountName)
                
        fun actionToUnifiedAccountDetails(account: AccountUnified, accountName: String = ""):
            NavDirections =
            ActionAccountsListToUnifiedAccountDetails(account, accountName)
    }
}
