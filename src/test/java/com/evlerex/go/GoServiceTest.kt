/*
 * Runs JCGoService against a local SignInServer and checks what its HTTP endpoint answers a
 * console page, from device state alone up to a full OIDC sign-in and the DURT that follows. Setup
 * points the Go URL and the oauthUrl preference at the server and installs a browser activity that
 * AppAuth can resolve. Requests go out on one background thread while the test thread waits
 * through awaitOnMain. actAsActivity plays EvlerexGoActivity's part by collecting app.events: it
 * runs the authorization, with browse following the redirect, and approves every biometric prompt.
 * Assertions read the JSON result, the sessions the server recorded and the DURT repository.
 */
package com.evlerex.go

import android.app.Activity
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.action.AuthAction
import app.security.prefs.CorePreferences
import app.usecase.GetEmmUseCase
import app.usecase.SaveEmmUseCase
import app.usecase.SetDurtEnabledUseCase
import com.evlerex.core_android.core.biometric.BiometricPromptManager
import com.evlerex.go.data.model.durt.DurtAccountForUI
import com.evlerex.go.service.JCGoService
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import standin.keystore.AndroidKeyStoreStandIn
import standin.signin.SignInServer

/**
 * The tests reach the DURT repository, the events and the OAuth manager through GoTestApp. The
 * Play Integrity package is instrumented so that ShadowIntegrityManagerFactory can take effect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = GoTestApp::class,
    shadows = [ShadowIntegrityManagerFactory::class],
    instrumentedPackages = ["com.google.android.play.core.integrity"],
)
class GoServiceTest {
    private val app get() = RuntimeEnvironment.getApplication() as GoTestApp
    private val orgHex = "0a0b0c0d"
    private lateinit var server: SignInServer
    private lateinit var service: ServiceController<JCGoService>
    /**
     * Scope for actAsActivity's collector; SupervisorJob keeps one failing child from cancelling
     * the others, and tearDown cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Synchronized, because events are added by the collector while tests count them.
     */
    private val seen = Collections.synchronizedList(mutableListOf<AuthAction>())
    /**
     * The single thread that sends every HTTP request, so the test thread stays free to wait
     * through awaitOnMain.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Redirects are not followed, so browse can read the provider's Location header; the long read
     * timeout covers answers that wait for a sign-in.
     */
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).followRedirects(false).build()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // The organization id is passed Base64-encoded from raw bytes.
        server = SignInServer(
            "user@example.org", "user-1", Base64.encodeToString(byteArrayOf(10, 11, 12, 13), Base64.NO_WRAP), app.packageName,
        ).start()
        // The app's settings point the Go API and the OIDC provider at the stand-in.
        CorePreferences(app).setGoUrl(server.baseUrl)
        // commit writes synchronously, so the URL is stored before anything reads it.
        app.getSharedPreferences("core", 0).edit().putString("oauthUrl", server.baseUrl).commit()
        installBrowser()
    }

    @After
    fun tearDown() {
        // Runs pending main-looper work before the service is destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        // Tests that never start the service leave it uninitialized.
        if (::service.isInitialized) service.destroy()
        scope.cancel()
        server.stop()
        // shutdownNow interrupts a request that is still waiting.
        executor.shutdownNow()
    }

    // A browser for AppAuth's authorization request (the test then plays the browser's part).
    private fun installBrowser() {
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        val pm = shadowOf(app.packageManager)
        // AppAuth needs a package whose activity handles BROWSABLE VIEW intents for http and
        // https; without one it finds no browser.
        pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    // EMM managed configuration as the EMM writes it, saved as EvlerexGoActivity.onCreate does.
    private fun manage(org: String = orgHex) {
        val restrictions = app.getSystemService(RestrictionsManager::class.java)
        // organizationId defaults to orgHex; refusedRegistrationIsUnexpectedError passes a
        // different value.
        shadowOf(restrictions).setApplicationRestrictions(bundleOf("organizationId" to org, "systemId" to "01020304"))
        // A bare Activity is built but never set up, since the save only needs it as the place to
        // read from.
        SaveEmmUseCase(app.durtRepository(), GetEmmUseCase()).save(Robolectric.buildActivity(Activity::class.java).get())
    }

    /**
     * Sets what BiometricManager reports; with false there are neither biometrics nor a device
     * lock.
     */
    private fun deviceLock(present: Boolean = true) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(present)

    private fun startService() {
        // Flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(JCGoService::class.java).create().startCommand(0, 1)
    }

    // EvlerexGoActivity's part: it answers the service's events (sign-in, biometric prompt).
    private fun actAsActivity(cancelSignIn: Boolean = false) = scope.launch {
        // Collected on the Main scope, so the callbacks run when the main looper is idled.
        app.events.events.collect { event ->
            seen += event
            when (event) {
                is AuthAction.AuthenticateOAuth -> {
                    // A null token is what the service receives for a cancelled sign-in.
                    if (cancelSignIn) return@collect event.callback.onResult(null)
                    // The same PendingIntent serves for both completion and cancellation; only the
                    // started authorization activity is used.
                    val intent = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_MUTABLE)
                    app.oAuthManager.startAuthorization(intent, intent)
                    val started = shadowOf(app).nextStartedActivity
                    // AppAuth's started activity carries the request as JSON under authRequest,
                    // which is read back and passed to browse.
                    val request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest")!!)
                    // The null-safe call passes null to the callback when exchangeToken gives no
                    // response.
                    event.callback.onResult(app.oAuthManager.exchangeToken(browse(request))?.idToken)
                }
                is AuthAction.ShowBiometricPrompt -> event.biometricCallback.onResult(true)
                else -> Unit
            }
        }
    }

    private data class Answer(val code: Int, val body: String, val version: String?)

    /**
     * awaitOnMain gets the future, 60 and step; step lets a test act while the request is still
     * open, for example by approving a prompt.
     */
    private fun post(body: String, step: () -> Unit = {}): Answer = awaitOnMain(executor.submit<Answer> {
        // Sent as the console page would send it: to port 1028 on the loopback address, with its
        // Origin header.
        val request = Request.Builder().url("http://127.0.0.1:1028/").header("Origin", "https://console.service.example")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use {
            // The console's script can read the version header only when it is exposed.
            val exposed = it.header("Access-Control-Expose-Headers")?.contains("x-jc-go", ignoreCase = true) == true
            // version stays null when the header is absent or not exposed, so it reflects only
            // what a page script could read.
            Answer(it.code, it.body!!.string(), it.header("x-jc-go")?.takeIf { exposed })
        }
    }, 60, step)

    /**
     * state is derived from pkce, so each answer can be matched against the session the server
     * recorded.
     */
    private fun access(pkce: String) = post("""{"cmd":"access","pkce":"$pkce","aud":"console","state":"s-$pkce"}""")

    private fun result(answer: Answer) = JSONObject(answer.body).getString("result")

    @Test
    fun commandAnsweredByDeviceState() {
        deviceLock(present = false)
        startService()
        actAsActivity()
        // Without any EMM configuration the answer is still 200, with NOT_ENROLLED_ERROR and the
        // exposed version.
        val unmanaged = access("p1")
        assertEquals(200, unmanaged.code)
        assertEquals("1.0.0", unmanaged.version)
        assertEquals("NOT_ENROLLED_ERROR", result(unmanaged))

        manage()
        // With DURT switched off, and then switched on but without biometrics or a lock, access is
        // NOT_SUPPORTED_ERROR.
        app.durtRepository().setDurtEnabled(false)
        assertEquals("NOT_SUPPORTED_ERROR", result(access("p2")))
        app.durtRepository().setDurtEnabled(true)
        assertEquals("NOT_SUPPORTED_ERROR", result(access("p3"))) // no biometrics, no device lock
        // Sending pkce p3 a second time is answered with 409.
        assertEquals(409, access("p3").code)
        // A register command with no further fields gets 400.
        assertEquals(400, post("""{"cmd":"register","pkce":"p4"}""").code)
        // Along the way the service sent Reset and Dismiss events.
        assertTrue(seen.contains(AuthAction.Reset) && seen.contains(AuthAction.Dismiss))
    }

    @Test
    fun secondStartCommandKeepsTheServerServing() {
        deviceLock(present = false)
        startService()
        // A second start command, with start id 2, must not stop the server that is already
        // serving.
        service.startCommand(0, 2)
        actAsActivity()
        assertEquals("NOT_ENROLLED_ERROR", result(access("p1")))
    }

    /**
     * Sets up everything access needs to succeed; with no DURT yet, this first access goes through
     * a full OIDC sign-in.
     */
    private fun signIn(): Answer {
        manage()
        deviceLock()
        startService()
        actAsActivity()
        return access("pkce-1")
    }

    // The browser's part: it opens the authorization URL; the provider redirects back with the code.
    private fun browse(request: AuthorizationRequest): AuthorizationResponse {
        // Requests the authorization URL without following the redirect and keeps its Location,
        // which carries the code.
        val location = client.newCall(Request.Builder().url(request.toUri().toString()).build()).execute()
            .use { it.header("Location")!! }
        return AuthorizationResponse.Builder(request).fromUri(Uri.parse(location)).build()
    }

    @Test
    fun activityStartsServiceAndCarriesFullLogin() {
        manage()
        deviceLock()
        // Here EvlerexGoActivity drives the service itself, so the keyguard must also report a
        // secure device.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // JCGoService as the system runs it for the activity: created, bound through its binder.
        val intent = Intent(app, JCGoService::class.java)
        service = Robolectric.buildService(JCGoService::class.java, intent).create()
        // Binding with this intent returns the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
        // Activities start only as the manifest resolves them, AppAuth's among them.
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(EvlerexGoActivity::class.java).setup()
        // The activity starts the service during setup; the start command is then delivered by
        // hand.
        assertEquals(intent.component, shadowOf(app).nextStartedService.component)
        service.startCommand(0, 1)

        val answer = post("""{"cmd":"access","pkce":"pkce-1","aud":"console","state":"s-pkce-1"}""") {
            // The user approves the biometric prompt; AppAuth's result comes back through onNewIntent.
            if (ShadowBiometricPrompt.getCurrentPrompt() != null) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            // Once AppAuth has started its activity, the request is answered and the response goes
            // to the activity as a new intent.
            shadowOf(app).nextStartedActivity?.getStringExtra("authRequest")?.let {
                activity.newIntent(browse(AuthorizationRequest.jsonDeserialize(it)).toIntent())
            }
        }
        assertEquals("SUCCESS", result(answer))
        // The server keeps the pkce and state of every session it issued, keyed by session.
        assertEquals("pkce-1" to "s-pkce-1", server.sessions[JSONObject(answer.body).getString("session")])
        assertEquals("user@example.org", app.durtRepository().getAccountForUi()!!.username)
        // The login event that follows the answer ends the activity.
        repeat(400) {
            if (!activity.get().isFinishing) Thread.sleep(5).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(activity.get().isFinishing)
    }

    @Test
    fun rotatedActivityIsNotStoppedByItsFormerInstancesIdleTimer() {
        manage()
        val intent = Intent(app, JCGoService::class.java)
        service = Robolectric.buildService(JCGoService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
        // Unbinding then does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false) // as on Android
        // The server is off while the activity starts and on before the rotation, as a command
        // request would leave it.
        JCGoService.setServerEnabled(false)
        val activity = Robolectric.buildActivity(EvlerexGoActivity::class.java).setup()
        // The console's request has come (the command route enables the server), then the screen turns.
        JCGoService.setServerEnabled(true)
        activity.recreate()
        // Sleeps just past the idle timer's ten seconds and then runs what the main looper holds;
        // no service may be stopped and the activity may not finish.
        Thread.sleep(10_500) // the idle timer's ten seconds
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStoppedService)
        assertFalse(activity.get().isFinishing)
    }

    @Test
    fun promptWithoutTitleShowsTheAppName() {
        deviceLock()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Built while the activity is only created; the activity is then started and resumed
        // before authenticate is called.
        val prompt = BiometricPromptManager(activity.get(), { _, _ -> }, {})
        activity.start().resume()
        // With a null title the prompt shows the app's name, here Security.
        prompt.authenticate(null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Security", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
    }

    @Test
    fun validDurtAccessesWithoutSignIn() {
        // signIn leaves a valid DURT, so the second access needs only a biometric prompt: one
        // OAuth event and two prompts in total.
        signIn()
        val answer = access("pkce-2")
        assertEquals("SUCCESS", result(answer))
        assertEquals("pkce-2" to "s-pkce-2", server.sessions[JSONObject(answer.body).getString("session")])
        assertEquals(1, seen.count { it is AuthAction.AuthenticateOAuth })
        assertEquals(2, seen.count { it is AuthAction.ShowBiometricPrompt })
    }

    @Test
    fun expiredDurtLeadsToSignIn() {
        // A DURT issued with -60 seconds has already expired when it is read, so signIn must go
        // through the full sign-in.
        app.getSharedPreferences("durt", 0).edit().putString("durtToken", server.issueDurt(-60)).commit()
        assertEquals("SUCCESS", result(signIn()))
        assertEquals(1, seen.count { it is AuthAction.AuthenticateOAuth })
    }

    @Test
    fun refusedRegistrationIsUnexpectedError() {
        // With an organization the server refuses, the answer is UNEXPECTED_ERROR and no token is
        // stored.
        manage(org = "0f0f")
        deviceLock()
        startService()
        actAsActivity()
        assertEquals("UNEXPECTED_ERROR", result(access("pkce-x")))
        assertNull(app.durtRepository().getToken())
    }

    @Test
    fun durtAccountRenamedReorderedSwitchedOffCleared() {
        val repository = app.durtRepository()
        repository.storeToken(server.issueDurt(3600))
        repository.setDurtName("Console")
        repository.setDurtOrder(3)
        // The array's false element switches the account off, which getAccountForUi then reports.
        runBlocking { SetDurtEnabledUseCase(repository)(arrayOf("x", false)) }
        assertEquals(DurtAccountForUI("Console", "user@example.org", 3, false), repository.getAccountForUi())
        // Clearing the session removes the account, so the UI gets null.
        repository.clearSession()
        assertNull(repository.getAccountForUi())
    }

    @Test
    fun cancelledSignInIsUnexpectedError() {
        manage()
        deviceLock()
        startService()
        // The collector answers the sign-in with null, as a cancelled browser flow would.
        actAsActivity(cancelSignIn = true)
        assertEquals("UNEXPECTED_ERROR", result(access("pkce-c")))
    }
}
