/*
 * Checks the main navigation graph's structure without navigating anywhere. It inflates the graph
 * into a NavHostController on a bare FragmentActivity and maps each fragment class to the
 * generated Directions it issues. For every direction, it finds the destination that shows the
 * fragment, the action on it, the target node and each argument key. The sample accounts only fill
 * the typed arguments that the Directions methods require.
 */
package com.evlerex.EvleRex_Protect.ui

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.FragmentNavigator
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsFragment
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsFragmentDirections
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListDirections
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListFragment
import com.evlerex.EvleRex_Protect.ui.editname.EditNameDirections
import com.evlerex.EvleRex_Protect.ui.editname.EditNameFragment
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedDirections
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedMainFragment
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyFragment
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyFragmentDirections
import com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualFragment
import com.evlerex.EvleRex_Protect.ui.manual.ManualAddFragmentDirections
import com.evlerex.EvleRex_Protect.ui.more.MoreFragment
import com.evlerex.EvleRex_Protect.ui.more.MoreNavDirections
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerFragment
import com.evlerex.EvleRex_Protect.ui.scan.EnrollmentSuccessFragment
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentFragment
import com.evlerex.EvleRex_Protect.ui.scan.ScanDirections
import com.evlerex.EvleRex_Protect.ui.scan.ScanFlowDirections
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsDirections
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.NavGraphResources

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationGraphTest {

    /**
     * navigateSafely drops an action the current destination lacks, so each screen's directions
     * must hang on the destination that shows that screen, lead into the graph, and carry only
     * arguments the target declares.
     */
    @Test
    fun eachScreensDirectionsHangOnItsDestination() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // back a FragmentNavigator.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavHostController(activity)
        // The FragmentNavigator must be registered before inflating, because the graph's fragment
        // destinations are created by it; android.R.id.content is only the container it is handed.
        controller.navigatorProvider.addNavigator(
            FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content)
        )
        // The graph comes from NavGraphResources.main_navigation.
        val graph = controller.navInflater.inflate(NavGraphResources.main_navigation)
        val totp = AccountTotp(issuer = "Issuer", secret = "JBFHX9CSUMMI2IFV")
        val push = AccountPush("Name", "uri", ActivationState.ACTIVATED, "cred", "mail", "info", "token",
            "id", "key", "rp", 0, "unenroll", "update", "user", "alias", 0)
        val unified = AccountUnified(push, totp)
        // A screen whose directions are declared on another destination fails at getAction below.
        val screens = mapOf(
            AccountsListFragment::class to listOf(AccountsListDirections.actionOnly(),
                AccountsListDirections.actionToAccountDetails(totp),
                AccountsListDirections.actionToUnifiedAccountDetails(unified)),
            AccountDetailsFragment::class to listOf(AccountDetailsFragmentDirections.actionToEditName(totp, ""),
                AccountDetailsFragmentDirections.actionToAccountList()),
            UnifiedAccountDetailsFragment::class to listOf(
                UnifiedAccountDetailsDirections.actionUnifiedAccountDetailsToEditName(unified, ""),
                UnifiedAccountDetailsDirections.actionUnifiedAccountDetailsDismiss()),
            EditNameFragment::class to listOf(EditNameDirections.actionEditNameToAccountsDetails(totp, ""),
                EditNameDirections.actionEditNameToUnifiedAccountsDetails(unified, "")),
            MoreFragment::class to listOf(MoreNavDirections.helpDirections(), MoreNavDirections.settingsDirections()),
            GettingStartedMainFragment::class to listOf(GettingStartedDirections.actionToNextDestination()),
            PrivacyFragment::class to listOf(PrivacyFragmentDirections.toNextScreen()),
            AddAccountScannerFragment::class to listOf(ScanFlowDirections.actionToManualEntry(),
                ScanDirections.actionToPendingEnrollment("uri")),
            AddAccountManualFragment::class to listOf(ManualAddFragmentDirections.actionBack()),
            PendingEnrollmentFragment::class to listOf(ScanFlowDirections.toAccountActivated(),
                ScanFlowDirections.toScanFailed()),
            EnrollmentSuccessFragment::class to listOf(ScanDirections.actionToHome()),
        )
        for ((screen, directions) in screens) {
            // first throws NoSuchElementException when no fragment destination has the class name.
            // It iterates only the graph's direct children, so destinations inside nested graphs
            // are not matched.
            val source = graph.first { (it as? FragmentNavigator.Destination)?.className == screen.java.name }
            for (direction in directions) {
                // getAction also searches the parent graph, so an action declared on the graph
                // itself counts for every destination.
                val action = source.getAction(direction.actionId)
                assertNotNull("${screen.simpleName}: $direction", action)
                // A null from findNode means the action's destinationId is not in the graph.
                val target = graph.findNode(action!!.destinationId)
                assertNotNull("${screen.simpleName}: $direction", target)
                // Only the keys that the direction sets are checked; the target may declare
                // further arguments.
                for (key in direction.arguments.keySet()) {
                    assertTrue("${screen.simpleName}: $direction / $key", target!!.arguments.containsKey(key))
                }
            }
        }
    }
}
