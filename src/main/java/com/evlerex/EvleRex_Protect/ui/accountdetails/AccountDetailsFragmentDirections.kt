/*
 * Builds the navigation actions that leave the account details screen. One goes back to the
 * account list with no arguments. The other goes to the edit-name screen and carries the account
 * and its name in a Bundle. Because the constructor is private, callers use only the companion
 * factory methods.
 */
package com.evlerex.EvleRex_Protect.ui.accountdetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ManualAddNavGraph
import com.evlerex.EvleRex_Protect.domain.model.Account
import java.io.Serializable

class AccountDetailsFragmentDirections private constructor() {
  private data class ActionAccountDetailsToEditName(
    public val account: Account,
    public val accountName: String
  ) : NavDirections {
    public override val actionId: Int = ManualAddNavGraph.actionAccountDetailsToEditName

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The account is stored as Parcelable if Account implements it, otherwise as Serializable;
        // if neither holds, reading arguments throws UnsupportedOperationException.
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

  public companion object {
    public fun actionToAccountList(): NavDirections =
        ActionOnlyNavDirections(ManualAddNavGraph.actionAccountDetailsToAccountList)

    public fun actionToEditName(account: Account, accountName: String): NavDirections =
        ActionAccountDetailsToEditName(account, accountName)
  }
}
