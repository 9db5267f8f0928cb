/*
 * Rebuilds the pending-enrollment screen's single argument from a Bundle; accountUri is optional.
 */
package app.enrollment.pending

import android.os.Bundle
import androidx.navigation.NavArgs

data class PendingEnrollmentFragmentArgs(
    val accountUri: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PendingEnrollmentFragmentArgs {
            bundle.setClassLoader(PendingEnrollmentFragmentArgs::class.java.classLoader)
            val accountUri: String
            // An absent key gives "", so an unset URI looks the same as an empty one; a key stored
            // with a null value throws instead.
            accountUri = if (bundle.containsKey("accountUri")) {
                bundle.getString("accountUri")
                    ?: throw IllegalArgumentException("Argument \"accountUri\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }

            return PendingEnrollmentFragmentArgs(accountUri)
        }
    }
}
