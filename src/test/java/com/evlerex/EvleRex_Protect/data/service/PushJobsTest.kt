/*
 * Drives the push-account jobs end to end without any screen. A QR enrollment code from
 * PushServerStandIn goes through ParseAndAddAccountUseCase, and the activation message that
 * FcmStandIn then queues is fed back through HandlePushNotificationUseCase. Transactions opened
 * later on the server arrive as queued RemoteMessages, which the tests resolve and answer with
 * FinishPushChoiceUseCase. setUp builds every repository over one encrypted database and one
 * server, shared through the fields. nextPush only pops the head of FcmStandIn's queue, so each
 * test must take messages in the order the server sends them.
 */
package com.evlerex.EvleRex_Protect.data.service

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.AppStrings
import com.evlerex.EvleRex_Protect.JcApp
import com.evlerex.EvleRex_Protect.domain.NotificationWorker
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.content.Context
import app.security.prefs.CorePreferences
import app.teldeno.DurtPreferences
import app.teldeno.DurtRepositoryImpl
import okhttp3.OkHttpClient
import app.account.dao.AccountDao
import app.auth2.PushAuthentication
import app.auth2.PushVerification
import app.auth2.TotpUriParser
import app.di2.AppDatabaseFactory
import app.di2.RepositoryModule
import app.di2.ServiceModule
import app.notification.parse.NotificationParser
import app.notification.queue.NotificationQueue
import app.notification.queue.NotificationQueueListener
import app.prefs.BiometricEducationPrefs
import app.prefs.SecureAppStore
import app.prefs.TotpStatePrefs
import app.support.TotpCodeRefresher
import app.util2.TokenGenerator
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.domain.usecases.DeleteAccountUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.FinishPushChoiceUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetPendingAuthorizationRequestsUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandleParsedPushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.HandleUpdateDeviceTokenUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.ParseAndAddAccountUseCase
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel.Companion.ScannerResult
import com.evlerex.core_android.core.SqlCipherInitializer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.evlerex.EvleRex_Protect.startManifestProviders
import standin.fcm.FcmStandIn
import standin.keystore.AndroidKeyStoreStandIn
import standin.push.PushServerStandIn

/** The push jobs below the screens, joined as the app's modules join them, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushJobsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * A var because aServerErrorLeavesNoAccountAndAnUnknownCodeFails replaces it with a restarted
     * instance; tearDown stops whichever instance is current.
     */
    private lateinit var server: PushServerStandIn
    private lateinit var dao: AccountDao
    private lateinit var accounts: AccountRepository
    private lateinit var pushes: PushNotificationRepository
    /**
     * Only DeleteAccountUseCase takes it, and setUp builds it directly rather than through the
     * modules.
     */
    private lateinit var durt: DurtRepositoryImpl

    @Before
    fun setUp() {
        // Installed before anything below asks for keys, because openDatabase receives the key
        // service built by provideSecureKeyService.
        AndroidKeyStoreStandIn.install()
        // Started by hand for ctx, which here is a plain Application rather than the app's own
        // class.
        startManifestProviders(ctx)
        // Drains any messages still queued from earlier work, so that this test's first nextPush
        // returns its own activation message; the loop stops at the first null.
        while (FcmStandIn.takeQueued() != null) Unit
        server = PushServerStandIn().apply { start() }
        val services = ServiceModule()
        val retrofit = services.provideRetrofit(services.provideOkHttpClient())
        val keys = services.provideSecureKeyService()
        // Mode 0 is MODE_PRIVATE. SecureAppStore and the key service both feed openDatabase, which
        // opens the database through SqlCipherInitializer.
        val store = SecureAppStore(TokenGenerator(), ctx.getSharedPreferences("ProtectAppEncrypted", 0))
        val factory = AppDatabaseFactory()
        dao = factory.provideAccountDao(factory.openDatabase(ctx, keys, store, SqlCipherInitializer()))
        // One enrollment service is shared by the account repository and
        // PushNotificationRepository, so enrollment and answers go through the same service.
        val enrollment = services.providePushEnrollmentService(services.providePushEnrollmentApi(retrofit))
        // The arguments follow the order that provideAccountRepository declares, and every API is
        // built over the single retrofit instance.
        accounts = RepositoryModule().provideAccountRepository(
            dao, TotpUriParser(), NotificationParser(), enrollment,
            services.provideDeviceInfoService(services.provideDeviceInfoApi(retrofit)), keys,
            services.provideConfigService(services.provideConfigApi(retrofit)),
            services.provideNotificationMessagingService(), TotpStatePrefs(),
            services.providePushAuthenticationService(services.providePushAuthenticationApi(retrofit)),
            services.provideDeleteAccountService(services.provideDeleteAccountApi(retrofit)), TotpCodeRefresher(),
            services.providePushVerificationService(services.providePushVerificationApi(retrofit)),
            services.provideTotpService(services.provideTotpApi(retrofit)),
        )
        // FinishPushChoiceUseCase sends its answers through pushes, while accounts resolves
        // messages and lists pending requests.
        pushes = PushNotificationRepository(dao, enrollment, keys, BiometricEducationPrefs())
        durt = DurtRepositoryImpl(OkHttpClient(), CorePreferences(ctx), DurtPreferences(ctx.getSharedPreferences("durt", 0)), "1.0", ctx.packageName)
    }

    /**
     * Stops only the current server; a test that replaced it has already stopped the first one.
     */
    @After
    fun tearDown() = server.stop()

    // Room refuses blocking queries on the test's (main) thread.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Throws NullPointerException when nothing is queued, so a missing message fails the test at
     * the point where it was expected.
     */
    private fun nextPush(): RemoteMessage = FcmStandIn.takeQueued()!!

    /**
     * Enrolls the email, consumes its activation message and returns the stored accountId. single
     * fails if that email is stored zero times or more than once.
     */
    private fun enroll(email: String = "ann@local.test"): String {
        val result = io { ParseAndAddAccountUseCase(accounts).parseAndAdd(server.enrollmentCode(email, "Ann")).first() }
        assertEquals(ScannerResult.PUSH_SUCCESS, result)
        // After a successful enrollment, the activation message is the first one queued; handling
        // it moves the account from PENDING to ACTIVATED.
        io { HandlePushNotificationUseCase(accounts)(nextPush()).first() }
        return io { dao.getAllPushAccounts() }.single { it.email == email }.accountId
    }

    @Test
    fun enrollingFromAQrCodeStoresAPendingAccountThatTheActivationPushActivates() {
        val result = io { ParseAndAddAccountUseCase(accounts).parseAndAdd(server.enrollmentCode("ann@local.test", "Ann")).first() }

        assertEquals(ScannerResult.PUSH_SUCCESS, result)
        // Before the activation message is handled, the only stored account is PENDING.
        assertEquals(ActivationState.PENDING, io { dao.getAllPushAccounts() }.single().activation)
        io { HandlePushNotificationUseCase(accounts)(nextPush()).first() }
        assertEquals(ActivationState.ACTIVATED, io { dao.getAllPushAccounts() }.single().activation)
        // The server must have recorded the activation too, so Ann's endpoint is active.
        assertTrue(server.endpointOf("ann@local.test")!!.active)
    }

    @Test
    fun anAuthenticationPushResolvesToItsDetailsAndTheApprovalReachesTheServer() {
        enroll()
        // Opening a transaction queues one message for Ann's device; resource only labels the
        // request.
        val tx = server.openTransaction("ann@local.test", resource = "Admin Console")!!

        // The cast fails the test if the message resolves to anything other than a
        // PushAuthentication.
        val request = io { HandlePushNotificationUseCase(accounts)(nextPush()).first() } as PushAuthentication
        assertEquals("ann@local.test", request.email)
        // true approves the request, which the server records as ACCEPT. This call passes Gson
        // explicitly, while the other calls leave it out.
        assertTrue(io { FinishPushChoiceUseCase(pushes)(true, request, Gson()).first() })
        assertEquals("ACCEPT", server.transaction(tx)!!.answer)
    }

    @Test
    fun aVerificationPushResolvesToItsCodeAndTheDenialReachesTheServer() {
        enroll()
        val tx = server.openTransaction("ann@local.test", type = "VERIFICATION")!!

        // The code read from the message must equal the confirmation code the server generated for
        // tx.
        val request = io { HandlePushNotificationUseCase(accounts)(nextPush()).first() } as PushVerification
        assertEquals(server.transaction(tx)!!.confirmationCode, request.code)
        // false denies the request, which the server records as DENY.
        assertTrue(io { FinishPushChoiceUseCase(pushes)(false, request, Gson()).first() })
        assertEquals("DENY", server.transaction(tx)!!.answer)
    }

    @Test
    fun pendingAuthorizationsComeBackAndQueueWithoutDuplicates() {
        enroll()
        // Both messages are popped unhandled, so the two requests can only be found through the
        // pending-requests call.
        repeat(2) { server.openTransaction("ann@local.test") }
        repeat(2) { nextPush() }

        // The call is made with a null argument, and pendingAuth then holds both open requests.
        val pending = io { GetPendingAuthorizationRequestsUseCase(accounts)(null).first() }.pendingAuth
        val queue = NotificationQueue()
        var added = 0
        val listener = object : NotificationQueueListener {
            override fun onNewNotificationAdded() { added++ }
            override fun onNotificationActionDone() = Unit
        }
        (pending + pending).forEach { queue.enqueue(it, listener, null) }
        // Each pending request was enqueued twice, and the listener counts additions; a count of 2
        // shows that the second copy of each was dropped.
        assertEquals(2, added)
        // The dequeued entry's authId names its server transaction, which the last assertion
        // checks.
        val queued = queue.dequeue()!!
        // HandleParsedPushNotificationUseCase takes an already parsed queue entry instead of a
        // RemoteMessage.
        val details = io { HandleParsedPushNotificationUseCase(accounts)(queued).first() } as PushAuthentication
        assertTrue(io { FinishPushChoiceUseCase(pushes)(true, details).first() })
        assertEquals("ACCEPT", server.transaction(queued.authId)!!.answer)
    }

    @Test
    fun aNewTokenReachesTheServerAndLaterPushesFollowIt() {
        enroll()
        val token = FcmStandIn.rotateToken()

        // The new token must reach both Ann's server endpoint and the stored push account. A
        // non-null openTransaction afterwards shows that the server still opens requests for her.
        assertTrue(io { HandleUpdateDeviceTokenUseCase(accounts)(token).first() })
        assertEquals(token, server.endpointOf("ann@local.test")!!.deviceToken)
        assertEquals(token, io { dao.getAllPushAccounts() }.single().deviceToken)
        assertNotNull(server.openTransaction("ann@local.test"))
    }

    @Test
    fun configurationAndTotpSecretComeBackAndMergePushWithTotp() {
        val accountId = enroll()
        // The server merges Ann's push account with a TOTP account, and the app learns of it only
        // through fetchAccountConfigsAndTotp.
        server.mergePushAndTotp("ann@local.test")

        io { accounts.fetchAccountConfigsAndTotp() }
        val config = io { dao.getAllConfigurations() }.single()
        val totp = io { dao.getAllTotpAccounts() }.single()
        // The fetch stores one merged configuration whose totpId points at the new TOTP account.
        // That account holds the server's secret, and the push account keeps its earlier id.
        assertTrue(config.isPushTotpMerged)
        assertEquals(totp.accountId, config.totpId)
        assertEquals(server.endpointOf("ann@local.test")!!.totpSecret, totp.secret)
        assertEquals(accountId, io { dao.getAllPushAccounts() }.single().accountId)

        // Deleting the unified account removes its push and TOTP accounts and its configuration.
        val unified = AccountUnified(AccountPush.FACTORY.fromEntity(io { dao.getAllPushAccounts() }.single()), AccountTotp.fromEntity(totp))
        assertTrue(io { DeleteAccountUseCase(accounts, durt)(unified).first() })
        // The three lists are joined inside one io block, so all three queries run off the main
        // thread.
        assertTrue(io { dao.getAllPushAccounts() + dao.getAllTotpAccounts() + dao.getAllConfigurations() }.isEmpty())
    }

    @Test
    fun deletingAPushAccountRemovesItOnTheServerAndLocally() {
        enroll()
        // FACTORY.fromEntity turns the stored row into the domain account that
        // DeleteAccountUseCase takes.
        val account = AccountPush.FACTORY.fromEntity(io { dao.getAllPushAccounts() }.single())

        assertTrue(io { DeleteAccountUseCase(accounts, durt)(account).first() })
        assertNull(server.endpointOf("ann@local.test"))
        assertTrue(io { dao.getAllPushAccounts() }.isEmpty())
    }

    /**
     * Runs under JcApp instead of the class's Application; the service, its notifications and the
     * worker all use this application.
     */
    @Test
    @Config(application = JcApp::class)
    fun aBackgroundPushPostsANotificationWhoseAcceptButtonAnswersThroughTheWorker() {
        enroll()
        // The service is created by Robolectric and given the test's repository, so it uses the
        // same database and server as the rest of the test.
        val service = Robolectric.buildService(NotificationMessagingService::class.java).create().get()
        service.accountRepository = accounts
        // While the service is attached, messages that FcmStandIn receives reach it, and it posts
        // the notifications read below.
        FcmStandIn.attach(service)
        // The first transaction asks for user verification and the second is ordinary; their
        // notifications are destructured in that order.
        server.openTransaction("ann@local.test", userVerification = "required")
        val tx = server.openTransaction("ann@local.test")!!
        // Idling the main looper lets the service finish posting before it is detached.
        shadowOf(Looper.getMainLooper()).idle()
        FcmStandIn.attach(null)

        // A request asking for user verification opens the app instead of offering buttons.
        val (verified, posted) = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications
        // The destructuring above throws unless at least two notifications were posted.
        assertNull(verified.actions)
        // The Accept action is found by its approveRequest title. savedIntent is the Intent held
        // by its PendingIntent, and its extras carry what the worker reads.
        val accept = shadowOf(posted.actions.single { it.title == ctx.getString(AppStrings.approveRequest) }.actionIntent).savedIntent
        // Only the links, publicKey and notificationButtonAction extras are copied into the
        // worker's input, under the same keys.
        val input = Data.Builder().putString("links", accept.getStringExtra("links"))
            .putString("publicKey", accept.getStringExtra("publicKey"))
            .putString("notificationButtonAction", accept.getStringExtra("notificationButtonAction")).build()
        val executor = Executors.newSingleThreadExecutor()
        // Built by hand so that NotificationWorker runs without WorkManager: run attempt 1,
        // generation 0, a single-thread executor and a factory that creates nothing. The progress
        // and foreground updaters throw, so the test fails if the worker uses either.
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor, Dispatchers.IO,
            WorkManagerTaskExecutor(executor),
            object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters) = null
            },
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() },
        )
        // doWork is called directly, and the answer it sends must be stored on tx as ACCEPT.
        io { NotificationWorker(ctx, params, accounts, pushes, NotificationParser()).doWork() }
        assertEquals("ACCEPT", server.transaction(tx)!!.answer)
    }

    // ---- error paths ----

    @Test
    fun aServerErrorLeavesNoAccountAndAnUnknownCodeFails() {
        // With the server stopped, enrollment must report PUSH_FAIL rather than throw.
        server.stop()
        val down = io { ParseAndAddAccountUseCase(accounts).parseAndAdd("jcauth://${server.host}/api/enrollments/none").first() }
        assertEquals(ScannerResult.PUSH_FAIL, down)
        // The restarted server answers but never issued the enrollment id "none", so the second
        // attempt fails too.
        server = PushServerStandIn().apply { start() }
        val unknown = io { ParseAndAddAccountUseCase(accounts).parseAndAdd("jcauth://${server.host}/api/enrollments/none").first() }
        assertEquals(ScannerResult.PUSH_FAIL, unknown)
        // Neither failed attempt may leave a stored account.
        assertTrue(io { dao.getAllPushAccounts() }.isEmpty())
    }

    @Test
    fun anExpiredRequestIsNotPendingAndItsAnswerIsRefused() {
        enroll()
        // A negative ttlSeconds opens a transaction that has already expired.
        val tx = server.openTransaction("ann@local.test", ttlSeconds = -1)!!
        val push = nextPush()

        // Expired requests are left out of the pending list.
        assertTrue(io { GetPendingAuthorizationRequestsUseCase(accounts)(null).first() }.pendingAuth.isEmpty())
        // The message still resolves to a request, but answering it returns false and the server
        // stores no answer.
        val request = io { HandlePushNotificationUseCase(accounts)(push).first() }!!
        assertFalse(io { FinishPushChoiceUseCase(pushes)(true, request).first() })
        assertNull(server.transaction(tx)!!.answer)
    }

    @Test
    fun aPushForAnUnknownAccountResolvesToNothing() {
        enroll()
        val tx = server.openTransaction("ann@local.test")!!
        val push = nextPush()
        // Deleting the account after its message was queued means the message names an account the
        // app no longer has, so it resolves to null and nothing is sent.
        io { dao.deletePushAccountById(dao.getAllPushAccounts().single().accountId) }

        assertNull(io { HandlePushNotificationUseCase(accounts)(push).first() })
        assertNull(server.transaction(tx)!!.answer)
    }
}
