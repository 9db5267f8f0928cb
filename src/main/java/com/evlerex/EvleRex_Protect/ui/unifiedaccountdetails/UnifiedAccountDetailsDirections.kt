/*
 * Builds the navigation directions that leave the unified account details screen. One action packs
 * an account and its name into a Bundle, and the other carries only an action id. Callers get both
 * through the companion factories. The Bundle is rebuilt on every read of arguments.
 */
package com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import resources.ResourceIds
import com.evlerex.EvleRex_Protect.domain.model.Account
import java.io.Serializable

class UnifiedAccountDetailsDirections private constructor() {
    /**
     * Holds the account and its name for the edit-name action. The argument keys used here are
     * "account" and "accountName".
     */
    private data class ActionUnifiedAccountDetailsToEditName(
        val account: Account,
        val accountName: String,
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionUnifiedAccountDetailsToEditName
        override val arguments: Bundle
            /**
             * The casts below get a warning because Account's static type does not declare either
             * interface. The isAssignableFrom checks guard them at runtime, and the check is made
             * on the Account class, not on the instance. Parcelable is tried first, so a class
             * that implements both is stored as Parcelable. A class that implements neither throws
             * UnsupportedOperationException when the Bundle is built.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
                    result.putParcelable("account", this.account as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    result.putSerializable("account", this.account as Serializable)
                } else {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("accountName", this.accountName)
                return result
            }
    }

    companion object {
        @JvmStatic
        fun actionUnifiedAccountDetailsToEditName(account: Account, accountName: String):
                NavDirections = ActionUnifiedAccountDetailsToEditName(account, accountName)

        @JvmStatic
        fun actionUnifiedAccountDetailsDismiss(): NavDirections =
            ActionOnlyNavDirections(ResourceIds.actionUnifiedAccountDetailsDismiss)
    }
}
