/*
 * Rebuilds the rename screen's arguments from a navigation Bundle and checks each key before
 * reading it. The account is required, and the name falls back to an empty string when its key is
 * absent.
 */
package app.navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evlerex.EvleRex_Protect.domain.model.Account
import java.io.Serializable

/**
 * Arguments of the rename screen: the account and its current name. Every direction to the screen
 * writes the name under "accountName".
 */
data class EditNameArgs(
    val account: Account,
    val name: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditNameArgs {
            // Set before any read, so the Bundle can unmarshal the stored Account with the app's
            // class loader.
            bundle.setClassLoader(EditNameArgs::class.java.classLoader)
            if (!bundle.containsKey("account")) {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            // Only Parcelable or Serializable values can be read back from a Bundle, so any other
            // Account type fails here.
            if (!Parcelable::class.java.isAssignableFrom(Account::class.java) && !Serializable::class.java.isAssignableFrom(Account::class.java)) {
                throw UnsupportedOperationException(Account::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val account = bundle.get("account")
                ?: throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
            // A missing key gives "", but a key that holds null is rejected. Example: a bundle
            // with only "account" yields EditNameArgs(account, "").
            val name = if (bundle.containsKey("accountName")) {
                bundle.getString("accountName")
                    ?: throw IllegalArgumentException("Argument \"accountName\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            // The cast throws ClassCastException if the "account" key holds some other type.
            return EditNameArgs(account as Account, name)
        }
    }
}
