/*
 * Rebuilds the account details arguments from a navigation Bundle, checking each value before it
 * creates the args object.
 */
package app.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evlerex.EvleRex_Protect.domain.model.Account
import java.io.Serializable

/**
 * Arguments of the account details screen: the account and the name to show ("" = its own).
 */
data class AccountDetailsArgs(
    val account: Account,
    val accountName: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountDetailsArgs {
            // The class loader is set before anything is read so that the stored Account can be
            // restored from the bundle.
            bundle.setClassLoader(AccountDetailsArgs::class.java.classLoader)
            if (!bundle.containsKey("account")) {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            // The Account type must be Parcelable or Serializable to travel in a Bundle, and this
            // check fails at once when it is neither.
            if (!Parcelable::class.java.isAssignableFrom(Account::class.java) && !Serializable::class.java.isAssignableFrom(Account::class.java)) {
                throw UnsupportedOperationException(Account::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val account = bundle.get("account")
                ?: throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
            // accountName is optional: a missing key gives "". A key that is present but holds
            // null throws, just as a null account does.
            val accountName = if (bundle.containsKey("accountName")) {
                bundle.getString("accountName")
                    ?: throw IllegalArgumentException("Argument \"accountName\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            // The cast throws ClassCastException if the value stored under "account" is not an
            // Account.
            return AccountDetailsArgs(account as Account, accountName)
        }
    }
}
