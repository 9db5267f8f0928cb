/*
 * Drives MainActivity through ScreenTestBase's helpers (launch, idle, waitFor, nav, rows, view,
 * at, closeActivity, controller). Each test launches the activity, moves by destination id or by
 * clicking views, and then polls with waitFor until the asynchronous work settles. Dialogs are
 * read back through ShadowAlertDialog, messages through the snackbar's text view, and stored state
 * through the preference classes or the account DAO. Some tests borrow the account repository
 * injected into a Robolectric-built NotificationMessagingService. The renaming test starts its own
 * PushServerStandIn, which must be stopped in finally.
 */
package com.evlerex.EvleRex_Protect.ui

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.prefs.DiagnosticsPrefs
import app.prefs.WhatsNewPrefs
import com.evlerex.EvleRex_Protect.R
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentViewModel
import com.google.android.material.textfield.TextInputLayout
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.domain.usecases.GetPushAccountWithIdUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.ParseAndAddAccountUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import standin.fcm.FcmStandIn
import standin.push.PushServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

// Adding, details, what's new and settings, driven through MainActivity as JcApp starts it.
@RunWith(RobolectricTestRunner::class)
class MoreScreensTest : ScreenTestBase() {
    companion object {

        /**
         * A secret that manual entry and the otpauth code both accept; the tests only need it to
         * parse, not any particular code it yields.
         */
        const val SECRET = "JBFHX9CSUMMI2IFV"
        /**
         * Matches a displayed code as two groups of three digits separated by a space, for example
         * "123 456".
         */
        val CODE = Regex("\\d{3} \\d{3}")
    }

    /**
     * Returns the text of the snackbar that is showing, or null when none is shown.
     */
    private fun MainActivity.snack(): String? =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Throws when no dialog was shown or it is not an AlertDialog, which is why the waits check
     * with a safe cast first.
     */
    private fun latestDialog() = ShadowAlertDialog.getLatestDialog() as AlertDialog

    /**
     * Infix `and` binds tighter than `!=`, so this is true exactly when the FLAG_SECURE bit is set
     * in the window's flags.
     */
    private fun secure(activity: MainActivity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun manualEntryRejectsABadSecretAndAsksBeforeOverwriting() {
        val activity = launch()
        activity.submitByHand("Acme", "bad key!")
        idle()
        // A bad secret keeps the manual entry screen open. The field error is a single space that
        // only marks the field, while the snackbar carries the message.
        assertTrue(activity.at(R.id.manual_entry_fragment))
        assertEquals(" ", activity.view<TextInputLayout>(R.id.secondInputLayout).error)
        assertEquals(app.getString(R.string.invalidSecretKeyMessage), activity.snack())

        // Goes back, adds Acme with a valid secret, then submits the same issuer and secret again,
        // so the existing account triggers the overwrite dialog.
        activity.nav().popBackStack()
        activity.addTotpByHand("Acme", SECRET)
        activity.submitByHand("Acme", SECRET)
        waitFor("the overwrite dialog") { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(app.getString(R.string.overwriteDialogTitle), shadowOf(latestDialog()).title.toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the list after overwriting") { activity.at(R.id.accounts_fragment) }
        // Confirming replaces the account rather than adding one, so the list still has a single
        // row.
        assertEquals(1, activity.rows().adapter!!.itemCount)
    }

    // The scanner hands each barcode's raw value to its view model, as QRAnalyzer's handler does.
    private fun MainActivity.scan(raw: String) {
        // Navigating first makes screen() return the scanner fragment, whose own view model then
        // receives the barcode.
        nav().navigate(R.id.scan_fragment)
        idle()
        ViewModelProvider(screen())[AddAccountScannerViewModel::class.java].handleBarcode(raw)
    }

    @Test
    fun scannedOtpauthCodeAddsATotpAccountAndAsksBeforeOverwriting() {
        // With the camera allowed, the scanner starts CameraX (the device has no camera: the bind is refused and logged).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch()
        // An otpauth URI for issuer Acme with SECRET; scanning it twice addresses the same
        // account.
        val code = "otpauth://totp/Acme:alice@acme.test?secret=$SECRET&issuer=Acme"
        activity.scan(code)
        waitFor("the new row") { activity.at(R.id.accounts_fragment) && activity.rows().adapter?.itemCount == 1 }
        assertEquals(app.getString(R.string.totpSuccess), activity.snack())

        activity.scan(code)
        waitFor("the overwrite dialog") { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The scanner's overwrite dialog uses overwriteTitle, not the overwriteDialogTitle that
        // manual entry shows.
        assertEquals(app.getString(R.string.overwriteTitle), shadowOf(latestDialog()).title.toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the list after overwriting") { activity.at(R.id.accounts_fragment) }
        assertEquals(1, activity.rows().adapter!!.itemCount)
    }

    @Test
    fun scannedUnknownCodeIsAnError() {
        val activity = launch()
        // A URL that is neither otpauth nor an enrollment code sends the scanner back to the list
        // with enrollmentFailed and adds nothing.
        activity.scan("https://example.test/not-an-account")
        waitFor("leaving the scanner") { activity.at(R.id.accounts_fragment) }
        assertEquals(app.getString(R.string.enrollmentFailed), activity.snack())
        assertEquals(0, activity.rows().adapter!!.itemCount)
    }

    @Test
    fun aNullBarcodeLeavesBothScannersReadyForTheNextCode() {
        val activity = launch()
        activity.nav().navigate(R.id.scan_fragment)
        idle()
        val scanner = ViewModelProvider(activity.screen())[AddAccountScannerViewModel::class.java]
        // A null barcode must not leave the scanner stuck; the real code after it must still be
        // handled, which shows as the return to the list.
        scanner.handleBarcode(null)
        scanner.handleBarcode("https://example.test/not-an-account")
        waitFor("leaving the scanner") { activity.at(R.id.accounts_fragment) }

        val accounts = Robolectric.buildService(NotificationMessagingService::class.java).create().get().accountRepository
        // Built directly over the repository taken from the service; the same null-then-bad-code
        // sequence must end in ErrorState.
        val pending = PendingEnrollmentViewModel(ParseAndAddAccountUseCase(accounts), GetPushAccountWithIdUseCase(accounts), accounts)
        pending.handleBarcode(null)
        pending.handleBarcode("https://example.test/not-an-account")
        waitFor("the enrollment error") { pending.scanState.value is PendingEnrollmentViewModel.ScanState.ErrorState }
    }

    @Test
    fun whatsNewShowsOnceAndIsMarkedSeenOnDismiss() {
        // Starts with the seen flag unset so that the dialog appears.
        val activity = launch(whatsNewSeen = false)
        // A lambda, so that each call looks the fragment up again by its "WhatsNew" tag.
        val whatsNew = { activity.supportFragmentManager.findFragmentByTag("WhatsNew") as DialogFragment? }
        waitFor("What's New") { whatsNew() != null }
        // The activity asks at its start and again once the pending requests are in; an answer read
        // before the seen flag is written (on an IO thread) shows it again, and the user dismisses it.
        waitFor("What's New dismissed and recorded as seen") {
            // The click runs on every poll, dismissing whichever copy is showing; the wait ends
            // only when no copy remains and the flag is stored.
            whatsNew()?.requireView()?.findViewById<View>(R.id.dismissButton)?.performClick()
            whatsNew() == null && WhatsNewPrefs().isWhatsNewSeen(app)
        }

        closeActivity()
        val again = launch(whatsNewSeen = false)
        // Even though the relaunch passes whatsNewSeen = false again, no dialog fragment exists
        // right after it starts.
        assertNull(again.supportFragmentManager.findFragmentByTag("WhatsNew"))
    }

    @Test
    fun totpDetailsShowTheCodeAndDeleteTheAccount() {
        val activity = launch()
        activity.addTotpByHand("Acme", SECRET)
        activity.rows().getChildAt(0).findViewById<View>(R.id.detailsButton).performClick()
        // Waits until label3 shows a code in CODE's format.
        waitFor("the live code") {
            activity.at(R.id.account_detail_fragment) && activity.view<TextView>(R.id.label3).text.matches(CODE)
        }
        // The click on detailsText opens the delete confirmation, and its positive button removes
        // the account.
        activity.view<View>(R.id.detailsText).performClick()
        idle()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the empty list") { activity.at(R.id.accounts_fragment) && activity.rows().adapter?.itemCount == 0 }
        assertEquals(app.getString(R.string.account_deleted), activity.snack())
    }

    @Test
    fun unifiedDetailsShowTheLiveCode() {
        val activity = launch()
        // Built directly and never stored; the test only checks that unified details render a live
        // code and time left.
        val push = AccountPush(
            "Acme push", "https://push.test/acme", ActivationState.ACTIVATED, "cred", "alice@acme.test",
            "device", "token", "acme", "key", "rp", 0, "https://push.test/unenroll", "https://push.test/device",
            "alice", "alias", 0,
        )
        val totp = AccountTotp(issuer = "Acme", secret = SECRET, accountId = "acme")
        // The account is passed under the "account" argument key.
        activity.nav().navigate(R.id.unified_account_details_fragment, bundleOf("account" to AccountUnified(push, totp)))
        waitFor("the live code") { activity.view<TextView>(R.id.codeText).text.matches(CODE) }
        assertTrue(activity.view<TextView>(R.id.timeLeftText).text.isNotEmpty())
    }

    @Test
    fun unifiedDetailsRenameAndDeleteTheAccount() {
        // Stopped in finally, so the server shuts down even when an assertion fails.
        val server = PushServerStandIn().apply { start() }
        try {
            while (FcmStandIn.takeQueued() != null) Unit
            val accounts = Robolectric.buildService(NotificationMessagingService::class.java).create().get().accountRepository
            // Enrollment and its activation message are handled on an IO thread before launch, so
            // the app starts with an activated push account.
            runBlocking(Dispatchers.IO) {
                ParseAndAddAccountUseCase(accounts).parseAndAdd(server.enrollmentCode("ann@local.test", "Ann")).first()
                HandlePushNotificationUseCase(accounts)(FcmStandIn.takeQueued()!!).first()
            }
            server.mergePushAndTotp("ann@local.test")
            val activity = launch()
            // The push row shows first; the merged configuration then replaces it by the unified row.
            waitFor("the unified row") {
                // childCount == 1 also requires the list to have laid out exactly one row view,
                // not only to report one item.
                activity.rows().adapter?.itemCount == 1 && activity.rows().adapter!!.getItemViewType(0) == 3 &&
                    activity.rows().childCount == 1
            }
            activity.rows().getChildAt(0).findViewById<View>(R.id.content).performClick()
            waitFor("the details") { activity.at(R.id.unified_account_details_fragment) }

            activity.view<View>(R.id.editButton).performClick()
            idle()
            activity.view<TextView>(R.id.inputText).text = "Renamed"
            activity.view<View>(R.id.editSubmitButton).performClick()
            waitFor("the new name") {
                activity.at(R.id.unified_account_details_fragment) &&
                    activity.view<TextView>(R.id.accountNameText).text.toString() == "Renamed"
            }
            // The rename must be stored on the TOTP account, read here through the repository's
            // DAO.
            assertEquals("Renamed", runBlocking(Dispatchers.IO) { accounts.getAccountDao().getAllTotpAccounts() }.single().displayName)

            activity.view<View>(R.id.deleteButton).performClick()
            idle()
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor("the empty list") { activity.at(R.id.accounts_fragment) && activity.rows().adapter?.itemCount == 0 }
            // Deleting the unified account also removes Ann's enrollment on the server.
            assertNull(server.endpointOf("ann@local.test"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun moreScreenLinksOpenInTheBrowser() {
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // Registers an activity that answers VIEW intents with an https scheme, so the link clicks
        // resolve to an activity.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") },
        )
        val activity = launch()
        activity.nav().navigate(R.id.requests_fragment)
        idle()
        // Each row must start a VIEW intent; the four URIs collected must all differ and all use
        // https.
        val opened = listOf(R.id.endUserGuideRow, R.id.troubleshootingRow, R.id.legalRow, R.id.privacyRow).map {
            activity.view<View>(it).performClick()
            shadowOf(activity).nextStartedActivity.also { intent -> assertEquals(Intent.ACTION_VIEW, intent.action) }.data
        }
        assertEquals(4, opened.distinct().size)
        assertTrue(opened.all { it!!.scheme == "https" })
    }

    private fun MainActivity.openSettings() {
        // The settings switches are shown on the home_fragment destination.
        nav().navigate(R.id.home_fragment)
        idle()
    }

    @Test
    fun shareDiagnosticsSwitchIsSaved() {
        val activity = launch()
        activity.openSettings()
        val toggle = activity.view<SwitchCompat>(R.id.settingsToggle2)
        // Diagnostics sharing starts enabled. The switch's change is stored in DiagnosticsPrefs,
        // and waitFor polls until the stored value reads off.
        assertTrue(toggle.isChecked)
        toggle.isChecked = false
        waitFor("the saved setting") { !DiagnosticsPrefs().isShareDiagnosticData(app) }
    }

    @Test
    fun durtSwitchIsSavedAndRestored() {
        val activity = launch()
        activity.openSettings()
        // The setting is turned off, the screen left and reopened, and the restored switch must
        // read unchecked.
        activity.view<SwitchCompat>(R.id.settingsToggle).isChecked = false
        idle()
        activity.nav().popBackStack()
        activity.openSettings()
        waitFor("the restored setting") { !activity.view<SwitchCompat>(R.id.settingsToggle).isChecked }
    }

    @Test
    fun configDiagnosticsShowTheManagedRestrictions() {
        // The restrictions set on the shadow RestrictionsManager must appear unchanged in
        // textThree and textFour.
        shadowOf(app.getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(bundleOf("organizationId" to "0a0b", "systemId" to "0102"))
        val activity = launch()
        activity.nav().navigate(R.id.app_config_test_fragment)
        idle()
        assertEquals("0a0b", activity.view<TextView>(R.id.textThree).text.toString())
        assertEquals("0102", activity.view<TextView>(R.id.textFour).text.toString())
    }

    @Test
    fun contentIsHiddenWhileInBackground() {
        val activity = launch()
        // FLAG_SECURE is clear while the activity is resumed, set when it pauses and cleared again
        // when it resumes.
        assertFalse(secure(activity))
        controller!!.pause()
        assertTrue(secure(activity))
        controller!!.resume()
        assertFalse(secure(activity))
    }
}
