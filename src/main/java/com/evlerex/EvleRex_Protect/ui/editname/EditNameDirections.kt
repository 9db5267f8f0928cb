/*
 * Builds the navigation directions that leave the edit-name screen for one of two detail screens,
 * each carrying an account object and a name. The companion factory returns plain NavDirections
 * backed by private data classes. Each class packs its arguments into a new Bundle when
 * `arguments` is read, choosing the Bundle call by checking at runtime whether the account type is
 * Parcelable or Serializable.
 */
package com.evlerex.EvleRex_Protect.ui.editname

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evlerex.EvleRex_Protect.R
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import java.io.Serializable

/**
 * The private constructor stops instances, so callers can only use the companion's factory
 * functions.
 */
abstract class EditNameDirections private constructor() {
  /**
   * Being a data class, two directions are equal when their account and name are equal.
   */
  private data class ActionEditNameToAccountsDetails(
    private val account: Account,
    private val accountName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_EditNameToAccountsDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both Parcelable and Serializable
        // is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.putSerializable("account", this.account as Serializable)
        } else {
            // The exception comes on each read of `arguments`, not when the direction is built.
            throw UnsupportedOperationException(Account::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Both direction classes put the name under the same "accountName" key, next to the
        // "account" key.
        result.putString("accountName", this.accountName)
        return result
      }
  }

  /**
   * Same packing as the class above, but for the unified account type and its own action id.
   */
  private data class ActionEditNameToUnifiedAccountsDetails(
    private val account: AccountUnified,
    private val accountName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_EditNameToUnifiedAccountsDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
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

  /**
   * The factories return the NavDirections interface, so the concrete classes stay hidden.
   */
  companion object ActionFactory {
    fun actionEditNameToAccountsDetails(account: Account, accountName: String):
        NavDirections = ActionEditNameToAccountsDetails(account, accountName)

    fun actionEditNameToUnifiedAccountsDetails(
      account: AccountUnified,
      accountName: String
    ): NavDirections = ActionEditNameToUnifiedAccountsDetails(account, accountName)
  }
}
