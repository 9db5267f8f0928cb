/*
 * Turns an incoming deep-link URI into a navigation on the given NavController. route turns the
 * URI into text, and resolveDeepLink matches it against the single known settings link. A match
 * yields the destination id, arguments carrying showRipple=true, and a tab flag. route then
 * selects the requests tab on a MainActivity and navigates. A null URI or an unknown link is
 * ignored without navigating.
 */
package app.support

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import app.di.ManualAddNavGraph
import com.evlerex.EvleRex_Protect.ui.MainActivity

class DeepLinkRouter {

    data class DeepLinkInfo(
        val fragmentId: Int,
        val args: Bundle,
        val shouldSwitchToMoreTab: Boolean
    )

    private fun resolveDeepLink(deepLink: String): DeepLinkInfo? {
        return when {
            // The comparison is exact, so the same link with a query string or a trailing slash
            // resolves to null.
            deepLink == URL_SETTINGS -> {
                val args = Bundle().apply { putBoolean(KEY_SHOW_RIPPLE, true) }
                DeepLinkInfo(
                    fragmentId = ManualAddNavGraph.settingsFragment,
                    args = args,
                    shouldSwitchToMoreTab = true
                )
            }
            else -> null
        }
    }

    fun route(data: Uri?, navController: NavController, activity: Activity) {
        val deepLinkStr = data?.toString() ?: return
        val deepLinkInfo = resolveDeepLink(deepLinkStr) ?: return

        // Switch to more tab if needed
        if (deepLinkInfo.shouldSwitchToMoreTab && activity is MainActivity) {
            // Runs only when the activity is a MainActivity. Any other activity still navigates,
            // just without the tab change, which always happens before navigate.
            activity.selectRequestsTab()
        }

        navController.navigate(deepLinkInfo.fragmentId, deepLinkInfo.args)
    }

    companion object {
        private const val URL_SETTINGS = "com.evlerex.jumpcloudprotect://app/settings/more/settings"
        private const val KEY_SHOW_RIPPLE = "showRipple"
    }
}
