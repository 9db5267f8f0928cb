/*
 * Rebuilds the details screen's navigation arguments from a Bundle. fromBundle needs a non-null
 * "account" entry whose type is Parcelable or Serializable, and treats "accountName" as optional
 * with an empty-string default. Every other case throws rather than returning a partly filled
 * object.
 */
package app.account.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import java.io.Serializable

data class UnifiedAccountDetailsFragmentArgs(
    val account: AccountUnified,
    val accountName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UnifiedAccountDetailsFragmentArgs {
            // Set before any read so the Bundle can unparcel AccountUnified with this app's
            // classes instead of the system class loader.
            bundle.setClassLoader(UnifiedAccountDetailsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("account")) {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            } else {
                val account: Any?
                if (!Parcelable::class.java.isAssignableFrom(AccountUnified::class.java) && !Serializable::class.java.isAssignableFrom(AccountUnified::class.java)) {
                    throw UnsupportedOperationException(AccountUnified::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    account = bundle.get("account")
                }

                if (account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                } else {
                    val accountName: String
                    // A missing key gives an empty name, but a key that is present with a null
                    // value throws.
                    if (bundle.containsKey("accountName")) {
                        accountName = bundle.getString("accountName")
                            ?: throw IllegalArgumentException("Argument \"accountName\" is marked as non-null but was passed a null value.")
                    } else {
                        accountName = ""
                    }

                    return UnifiedAccountDetailsFragmentArgs(account as AccountUnified, accountName)
                }
            }
        }
    }
}
