/*
 * Drives MainActivity through its screens: onboarding and terms, adding a TOTP account by hand,
 * the list's menu, search, delete and rename, the More tab, a deep link and push enrollment. Each
 * test starts through launch from ScreenTestBase and acts on views of the fragment the navigation
 * host shows. It then uses waitFor, because results arrive from background work on the main
 * looper. Saved choices are read straight from the ProtectApp shared preferences or through
 * TermsPrefs. PushServerStandIn and FcmStandIn carry the push enrollment.
 */
package com.evlerex.EvleRex_Protect.ui

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewpager2.widget.ViewPager2
import app.di2.AppModule
import app.prefs.TermsPrefs
import app.teldeno.DurtPreferences
import com.evlerex.EvleRex_Protect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel.Companion.ScannerResult
import standin.fcm.FcmStandIn
import standin.push.PushServerStandIn
import standin.signin.SignInServer

// The app as its users start it: JcApp and its component, MainActivity and the navigation graph.
@RunWith(RobolectricTestRunner::class)
class ScreensTest : ScreenTestBase() {
    @Test
    fun firstRunShowsTwoSlidesThenTheTerms() {
        // With termsAccepted false, launch also leaves whatsNewSeen false, and the app opens on
        // the terms screen.
        val activity = launch(termsAccepted = false)
        assertTrue(activity.at(R.id.terms_of_service_fragment))
        val pager = activity.view<ViewPager2>(R.id.pager)
        assertEquals(2, pager.adapter!!.itemCount)

        // secondButton moves the two-slide pager to index 1; firstButton on that slide leads to
        // the privacy screen.
        activity.view<View>(R.id.secondButton).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        activity.view<View>(R.id.firstButton).performClick()
        idle()
        assertTrue(activity.at(R.id.privacy_fragment))
    }

    @Test
    fun acceptingTheTermsOpensTheAccountsAndIsRemembered() {
        val activity = launch(termsAccepted = false)
        // footerText leads from the slides to the screen that holds the accept button.
        activity.view<View>(R.id.footerText).performClick()
        idle()
        activity.view<View>(R.id.acceptButton).performClick()
        waitFor("the accounts list") { activity.at(R.id.accounts_fragment) }
        // Acceptance is stored as terms version 1.
        assertEquals(1, TermsPrefs().getTermsVersion(app))
        // The empty list offers to add an account.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.actionButton).visibility)
    }

    @Test
    fun manualTotpAccountIsListedWithItsCode() {
        // addTotpByHand returns only once the list shows exactly one row, so row 0 is the new
        // account.
        val activity = launch(termsAccepted = true)
        activity.addTotpByHand("Acme", "JBSWY3DPEHPK3PXP")
        activity.rows().getChildAt(0).let { row ->
            assertEquals("_Acme", row.findViewById<TextView>(R.id.accountNameTextView).text.toString())
            assertEquals("Acme", row.findViewById<TextView>(R.id.displayNameTextView).text.toString())
            // The code depends on the current time, so only its shape is checked: two groups of
            // three digits with one space between.
            assertTrue(row.findViewById<TextView>(R.id.totpCodeTextView).text.matches(Regex("\\d{3} \\d{3}")))
        }
    }

    @Test
    fun hidingCodesFromTheMenuIsSavedAndHidesThem() {
        val activity = launch(termsAccepted = true)
        activity.addTotpByHand("Acme", "JBSWY3DPEHPK3PXP")
        // A checkable item set to checked is what the menu passes when the user turns code hiding
        // on.
        val item = RoboMenuItem(R.id.action_totp).apply { isCheckable = true; isChecked = true }
        activity.onOptionsItemSelected(item)
        val hidden = app.getString(R.string.hiddenCode)
        waitFor("hidden codes") {
            activity.rows().getChildAt(0).findViewById<TextView>(R.id.totpCodeTextView).text == hidden
        }
        // The default true makes the assertion fail when nothing was written under totpState.
        assertEquals(false, app.getSharedPreferences("ProtectApp", 0).getBoolean("totpState", true))
    }

    @Test
    fun renamingATotpAccountShowsTheNewName() {
        val activity = launch(termsAccepted = true)
        activity.addTotpByHand("Acme", "JBSWY3DPEHPK3PXP")
        // detailsButton opens the details screen, whose message view leads on to the rename
        // screen.
        activity.rows().getChildAt(0).findViewById<View>(R.id.detailsButton).performClick()
        waitFor("details") { activity.at(R.id.account_detail_fragment) }
        activity.view<View>(R.id.message).performClick()
        waitFor("rename") { activity.at(R.id.edit_name_fragment) }
        activity.view<TextView>(R.id.inputText).text = "Work"
        activity.view<View>(R.id.editSubmitButton).performClick()
        waitFor("details with the new name") {
            activity.at(R.id.account_detail_fragment) && activity.view<TextView>(R.id.title).text == "Work"
        }
        // Pops back to the accounts screen while keeping it, so the list must now show the new
        // name.
        activity.nav().popBackStack(R.id.accounts_fragment, false)
        waitFor("the renamed row") {
            // Null-safe calls, because the row may not be laid out yet while the list refreshes.
            activity.rows().getChildAt(0)?.findViewById<TextView>(R.id.displayNameTextView)?.text == "Work"
        }
    }

    @Test
    fun choosingDarkModeIsSaved() {
        val activity = launch(termsAccepted = true)
        // Goes straight to home_fragment, where settingsCaption changes the display mode.
        activity.nav().navigate(R.id.home_fragment)
        idle()
        activity.view<View>(R.id.settingsCaption).performClick()
        // With default 1, the wait ends only once 2 has been written under displayMode.
        waitFor("the saved mode") { app.getSharedPreferences("ProtectApp", 0).getInt("displayMode", 1) == 2 }
    }

    @Test
    fun deletingFromTheListAfterConfirmingEmptiesIt() {
        // A device sign-in (DURT) account beside the TOTP one: each row goes once its delete is confirmed.
        DurtPreferences(AppModule().provideEncryptedPreferences(app)).apply {
            // Written to the encrypted preferences before launch, so the list starts with the
            // device sign-in row; the 3600-second lifetime keeps the token valid for the whole
            // test.
            durtToken = SignInServer("ann@local.test", "u1", "o1", app.packageName).issueDurt(3600)
            durtEmail = "ann@local.test"
        }
        val activity = launch(termsAccepted = true)
        // submitByHand rather than addTotpByHand, because that helper waits for exactly one row
        // and there will be two.
        activity.submitByHand("Acme", "JBSWY3DPEHPK3PXP")
        waitFor("both rows") { activity.at(R.id.accounts_fragment) && activity.rows().adapter?.itemCount == 2 }
        // left is the count expected after each delete: 1, then 0. Row 0 is deleted each time
        // because the remaining row shifts up into its place.
        for (left in 1 downTo 0) {
            activity.rows().getChildAt(0).findViewById<View>(R.id.deleteButton).performClick()
            idle()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Each deletion only takes effect after the positive button of the confirmation dialog
            // is pressed.
            waitFor("$left rows left") { activity.rows().adapter?.itemCount == left }
        }
        // With no rows left, the add action shows again.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.actionButton).visibility)
    }

    @Test
    fun searchKeepsOnlyMatchingAccounts() {
        val activity = launch(termsAccepted = true)
        activity.addTotpByHand("Acme", "JBSWY3DPEHPK3PXP")
        // The search field is the action view of the options menu's search item.
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        // With submit false the list filters as the user types; a query that matches nothing
        // empties it.
        search.setQuery("globex", false)
        waitFor("no match") { activity.rows().adapter?.itemCount == 0 }
        // A part of the name typed in another case still matches, so the filter ignores case and
        // accepts partial matches.
        search.setQuery("ACM", false)
        waitFor("the match") { activity.rows().adapter?.itemCount == 1 }
    }

    @Test
    fun moreTabCopiesTheAppVersion() {
        val activity = launch(termsAccepted = true)
        // Selecting requests_fragment on the bottom navigation opens the More tab.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.requests_fragment
        waitFor("the More tab") { activity.at(R.id.requests_fragment) }
        activity.view<View>(R.id.appVersionText).performClick()
        // Clicking the version text puts it on the clipboard and shows the appVersionCopied toast.
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text
        assertEquals("2.3.3-6194536", clip.toString())
        assertEquals(app.getString(R.string.appVersionCopied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsLinkOpensSettingsOnTheMoreTab() {
        // The deep link's path lands on home_fragment, while the bottom navigation marks the More
        // tab as selected.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.evlerex.jumpcloudprotect://app/settings/more/settings"))
        val activity = launch(termsAccepted = true, intent = link)
        waitFor("settings") { activity.at(R.id.home_fragment) }
        assertEquals(R.id.requests_fragment, activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }

    // Enrolls through the pending screen as a scanned push QR code does; success once activated.
    private fun MainActivity.enrollPush(server: PushServerStandIn, email: String) {
        // Drains pushes queued by earlier tests, so only this enrollment's pushes remain.
        while (FcmStandIn.takeQueued() != null) Unit
        // Clears the id kept on the PUSH_SUCCESS entry, so the wait below sees only the id from
        // this enrollment.
        ScannerResult.PUSH_SUCCESS.accountId = ""
        val code = server.enrollmentCode(email, "Ann")
        // The pending screen takes the enrollment code as its accountUri argument.
        nav().navigate(R.id.pending_enrollment_fragment, Bundle().apply { putString("accountUri", code) })
        // The scanner result carries the account id once the pending account is stored.
        waitFor("the pending account") { !ScannerResult.PUSH_SUCCESS.accountId.isNullOrEmpty() }
        assertTrue(at(R.id.pending_enrollment_fragment))
        // Only after a NotificationMessagingService is attached is the activation expected to
        // arrive, and the pending screen then moves on to success.
        FcmStandIn.attach(Robolectric.buildService(NotificationMessagingService::class.java).create().get())
        waitFor("the success screen") { at(R.id.enrollment_success_fragment) }
    }

    @Test
    fun pushEnrollmentWaitsForTheActivationPushThenShowsSuccess() {
        val server = PushServerStandIn().apply { start() }
        try {
            launch(termsAccepted = true).enrollPush(server, "ann@local.test")
            // The server's endpoint for this email must be active after enrollment.
            assertTrue(server.endpointOf("ann@local.test")!!.active)
        } finally {
            // Detaches the service and stops the server even when an assertion failed, so neither
            // carries over into the next test.
            FcmStandIn.attach(null)
            server.stop()
        }
    }
}
