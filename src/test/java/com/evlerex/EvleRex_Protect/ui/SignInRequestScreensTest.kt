/*
 * Tests how a sign-in request pushed by PushServerStandIn reaches the user and how each answer
 * gets back to the server. The request can show as an in-app login request, go through the
 * biometric education and prompt, be denied when verification can't be done, or appear as Accept
 * and Deny buttons on a notification. Before every test an account is enrolled and activated by
 * running the add and push-handling use cases directly on the service's repository. The service is
 * then attached to FcmStandIn so that later pushes reach it. Each test opens a transaction on the
 * server and waits until the server records the answer.
 */
package com.evlerex.EvleRex_Protect.ui

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.auth2.PushAuthentication
import app.biometric.BiometricEducationFragment
import app.di.AppStrings
import com.evlerex.EvleRex_Protect.R
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationAction
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.ParseAndAddAccountUseCase
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowKeyguardManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.fcm.FcmStandIn
import standin.push.PushServerStandIn

// Sign-in requests pushed by the server stand-in, answered on the app's screens.
@RunWith(RobolectricTestRunner::class)
class SignInRequestScreensTest : ScreenTestBase() {
    companion object {

        private const val EMAIL = "ann@local.test"
    }

    private lateinit var server: PushServerStandIn

    // An enrolled, activated push account; the app's messaging service (injected by its component)
    // then gets every push.
    @Before
    fun enroll() {
        // Drops pushes left from earlier tests, so the push taken after adding the account belongs
        // to this enrollment.
        while (FcmStandIn.takeQueued() != null) Unit
        server = PushServerStandIn().apply { start() }
        // Created so that its injected accountRepository is available; the same instance is
        // attached once the account is active.
        val service = Robolectric.buildService(NotificationMessagingService::class.java).create().get()
        val accounts = service.accountRepository
        // Adding the account is expected to queue the activation push; the next line takes it and
        // handles it, and its non-null assertion fails if none was queued.
        io { ParseAndAddAccountUseCase(accounts).parseAndAdd(server.enrollmentCode(EMAIL, "Ann")).first() }
        io { HandlePushNotificationUseCase(accounts)(FcmStandIn.takeQueued()!!).first() }
        // Attached only after activation, so from now on the service receives the pushes each test
        // sends.
        FcmStandIn.attach(service)
    }

    @After
    fun close() {
        FcmStandIn.attach(null)
        // The check covers a setup that failed before server was assigned.
        if (::server.isInitialized) server.stop()
    }

    /**
     * Runs the suspend block on the IO dispatcher and blocks the test thread until it returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    // Robolectric's device has biometrics and a screen lock until told otherwise.
    private fun biometrics(ready: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(ready)

    /**
     * Only a LoginRequestFragment that still has a view counts as shown.
     */
    private fun MainActivity.request(): LoginRequestFragment? =
        supportFragmentManager.fragments.filterIsInstance<LoginRequestFragment>().firstOrNull { it.view != null }

    private fun MainActivity.shownRequest(): View {
        waitFor("the login request") { request() != null }
        return request()!!.requireView()
    }

    private fun answerOf(tx: String): String? {
        // Polls until the server records an answer; the non-null assertions fail if the server
        // does not know the transaction.
        waitFor("the answer of $tx") { server.transaction(tx)!!.answer != null }
        return server.transaction(tx)!!.answer
    }

    @Test
    fun aForegroundPushIsResolvedAndShownAsALoginRequestWhoseApprovalReachesTheServer() {
        val activity = launch()
        val tx = server.openTransaction(EMAIL, resource = "Admin Console")!!

        val screen = activity.shownRequest()
        assertEquals(EMAIL, screen.findViewById<TextView>(R.id.userText).text.toString())
        assertEquals("Boulder, United States", screen.findViewById<TextView>(R.id.subtitleText).text.toString())
        screen.findViewById<View>(R.id.approveButton).performClick()
        // The approval reaches the server as ACCEPT, and the request fragment then loses its view.
        assertEquals("ACCEPT", answerOf(tx))
        waitFor("the request closed") { activity.request() == null }
    }

    @Test
    fun approvingWithBiometricsShowsTheEducationFirstThenSendsAVerifiedApproval() {
        biometrics(true)
        val activity = launch()
        // With userVerification required, approving has to pass through biometrics.
        val tx = server.openTransaction(EMAIL, userVerification = "required")!!

        activity.shownRequest().findViewById<View>(R.id.approveButton).performClick()
        idle()
        (ShadowDialog.getLatestDialog()).findViewById<View>(R.id.educationButton).performClick()
        waitFor("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals("ACCEPT", answerOf(tx))
        // The server records that the approval came with user verification.
        assertTrue(server.transaction(tx)!!.userVerified)
    }

    @Test
    fun verificationRequiredButUnavailableIsDeniedAndExplained() {
        // With biometrics unavailable, a required verification cannot be met.
        biometrics(false)
        val activity = launch()
        val tx = server.openTransaction(EMAIL, userVerification = "required")!!

        activity.shownRequest()
        // Takes the last AlertDialog that is still showing, since the shown list also keeps
        // earlier dialogs.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        waitFor("the dialog") { alert() != null }
        val dialog = alert()!!
        assertEquals(app.getString(R.string.biometricNotEnabledMessage),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Dismissing the explanation closes the request, and the server receives DENY.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the request closed") { activity.request() == null }
        assertEquals("DENY", answerOf(tx))
    }

    @Test
    fun aRequestWithoutItsPublicKeyTimesOutAndItsAcceptActionGoesNoFurther() {
        biometrics(true)
        val activity = launch()
        // Built directly rather than from a push, with empty strings in several fields.
        val push = PushAuthentication("id", EMAIL, "Ann", "Acme", "", "", "", "United States", "US", null, null, "",
            "2024-01-01T10:00:00", PushAuthenticationAction.LOGIN, "{}")
        activity.supportFragmentManager.beginTransaction()
            .add(LoginRequestFragment.createAuthenticationFragment(push, "accept"), null).commitNow()
        idle()
        // The request ends with the timeout toast, and no BiometricEducationFragment is ever
        // added.
        assertEquals(app.getString(R.string.requestTimeout), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.fragments.none { it is BiometricEducationFragment })
    }

    // The app is in the background: the push becomes a notification with Accept/Deny buttons.
    private fun notificationButton(title: Int): Intent {
        // No activity is launched in these tests, so the push is expected to become a
        // notification.
        waitFor("the notification") {
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty()
        }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // single fails unless exactly one notification is posted and exactly one action has the
        // given title; the returned intent is the one saved in that action's PendingIntent.
        return shadowOf(posted.actions.single { it.title == app.getString(title) }.actionIntent).savedIntent
    }

    @Test
    fun acceptFromTheNotificationAnswersThroughTheWorker() {
        // As on a phone, the app runs in its default process, where WorkManager runs work itself.
        ShadowApplication.setProcessName(app.packageName)
        // Sets both the shadow's process name and applicationInfo, so the app sees itself in its
        // default process.
        app.applicationInfo.processName = app.packageName
        val tx = server.openTransaction(EMAIL)!!
        val accept = notificationButton(AppStrings.approveRequest)

        // The button's intent opens SilentActivity; the answer then reaches the server and the
        // notification is removed.
        Robolectric.buildActivity(SilentActivity::class.java, accept).create()
        assertEquals("ACCEPT", answerOf(tx))
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun denyFromTheNotificationOnALockedPhoneOpensTheAppWhichDenies() {
        val tx = server.openTransaction(EMAIL)!!
        val deny = notificationButton(AppStrings.denyRequest)
        // The phone is locked after the notification is posted and before its button is pressed.
        Shadow.extract<ShadowKeyguardManager>(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)

        val silent = Robolectric.buildActivity(SilentActivity::class.java, deny).create().get()
        // On a locked phone, SilentActivity starts MainActivity instead of answering, and
        // launching with that intent leads to DENY.
        val opened = shadowOf(silent).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        launch(intent = opened)
        assertEquals("DENY", answerOf(tx))
    }
}
