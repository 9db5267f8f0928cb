package com.evlerex.EvleRex_Protect.data.service.remote

import android.app.Application
import app.api.config.ConfigApi
import app.api.delete.DeleteApi
import app.api.push.PushVerificationApi
import app.api.update.DeviceInfoApi
import app.db.entity.AccountPushEntity
import app.db.entity.AccountPushWithDeviceInfo
import app.db.entity.DeviceInfoEntity
import app.network.push.EnrollmentApi
import app.network.push.PushApi
import app.notification.parse.NotificationParser
import app.notification.queue.NotificationQueue
import app.notification.queue.NotificationQueueListener
import app.security.prefs.SecureKeyService
import app.totp.TotpApi
import app.util2.HttpLogInterceptor
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoint
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoints
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushReplyOption
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.core_android.extensions.toHex
import com.google.gson.Gson
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.fcm.FcmStandIn
import standin.keystore.AndroidKeyStoreStandIn
import standin.push.PushServerStandIn

/** The push services against the push-server stand-in, each call signed with a keystore key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushServicesTest {
    private lateinit var server: PushServerStandIn
    private lateinit var retrofit: Retrofit
    private val keys = SecureKeyService()
    private val device = DeviceInfoEntity("device-1", "Acme", "Android", "2.3.3", "15", "Pixel", false)
    private val parser = NotificationParser()
    private val email = "ann@local.test"

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FcmStandIn.install(RuntimeEnvironment.getApplication())
        while (FcmStandIn.takeQueued() != null) Unit
        server = PushServerStandIn().apply { start() }
        retrofit = Retrofit.Builder().client(OkHttpClient.Builder().addInterceptor(HttpLogInterceptor()).build())
            .baseUrl("https://console.example").addConverterFactory(GsonConverterFactory.create()).build()
    }

    @After
    fun tearDown() = server.stop()

    private val enrollment get() = PushEnrollmentService(retrofit.create(EnrollmentApi::class.java))
    private val authentication get() = PushAuthenticationService(retrofit.create(PushApi::class.java))

    private fun push() = parser.parseMessage(FcmStandIn.takeQueued()!!)!!

    private fun enrolled(): AccountPushEntity = runBlocking {
        val code = server.enrollmentCode(email, "Ann").replace("jcauth://", "https://")
        val pending = enrollment.postInitiateEnrollment(code, keys.generateKeyParts()!!, FcmStandIn.currentToken, device)!!
        enrollment.postPushEvent(push(), pending, keys).first
    }

    @Test
    fun enrollmentGivesAPendingAccountAndTheActivationPushActivatesIt() = runBlocking {
        val code = server.enrollmentCode(email, "Ann").replace("jcauth://", "https://")
        val pending = enrollment.postInitiateEnrollment(code, keys.generateKeyParts()!!, FcmStandIn.currentToken, device)!!
        assertEquals(ActivationState.PENDING, pending.activation)
        assertEquals(FcmStandIn.currentToken, pending.deviceToken)

        val (account, ok) = enrollment.postPushEvent(push(), pending, keys)
        assertTrue(ok)
        assertEquals(ActivationState.ACTIVATED, account.activation)
        assertTrue(server.endpointOf(email)!!.active)
    }

    @Test
    fun anAuthenticationResolvesToItsDetailsAndItsApprovalIsRecorded() = runBlocking {
        val account = enrolled()
        val tx = server.openTransaction(email, resource = "Admin Console")!!
        val notification = push()

        val details = authentication.getPushAuthSessionDetails(account, notification, keys)!!
        assertEquals(email, details.email)
        assertTrue(enrollment.postPushEvent(notification, account, keys, PushReplyOption.ACCEPT).second)
        assertEquals("ACCEPT", server.transaction(tx)!!.answer)
    }

    @Test
    fun aVerificationResolvesToItsCodeAndItsDenialIsRecorded() = runBlocking {
        val account = enrolled()
        val tx = server.openTransaction(email, type = "VERIFICATION")!!

        val details = PushVerificationService(retrofit.create(PushVerificationApi::class.java))
            .getPushVerificationSessionDetails(account, push(), keys)!!
        assertEquals(server.transaction(tx)!!.confirmationCode, details.code)
        val answered = Gson().fromJson(details.remoteNotificationString, VerificationNotification::class.java)
        assertTrue(enrollment.postPushEvent(answered, account, keys, PushReplyOption.DENY).second)
        assertEquals("DENY", server.transaction(tx)!!.answer)
    }

    @Test
    fun pendingAuthorizationsComeBackWithTheirDetailsAndQueueOnce() = runBlocking {
        val account = enrolled()
        repeat(2) { server.openTransaction(email) }
        val credential = Base64.getUrlDecoder().decode(account.credentialId).toHex()
        val endpoints = PushEndpoints(listOf(PushEndpoint(account.accountId, credential)))
            .apply { url = "https://${server.host}/userconsole/auth/push/pending" }

        val pending = authentication.getPendingAuthorizations(listOf(endpoints)).pendingAuth
        var added = 0
        val queue = NotificationQueue()
        val listener = object : NotificationQueueListener {
            override fun onNewNotificationAdded() { added++ }
            override fun onNotificationActionDone() = Unit
        }
        (pending + pending).forEach { queue.enqueue(it, listener, null) }
        assertEquals(2, added)
        assertEquals(email, authentication.getPendingAuthDetails(account, pending[0], keys)!!.email)
    }

    @Test
    fun aNewTokenAndDeviceReachTheServerAndConfigurationAndTotpSecretComeBack() = runBlocking {
        val account = enrolled()
        val service = DeviceInfoService(retrofit.create(DeviceInfoApi::class.java))
        account.deviceToken = FcmStandIn.rotateToken()

        assertNotNull(service.updateDeviceInfoForAccount(AccountPushWithDeviceInfo(account, device), service.collectDeviceInfo(), keys, Gson()))
        assertEquals(account.deviceToken, server.endpointOf(email)!!.deviceToken)
        server.mergePushAndTotp(email)
        assertTrue(ConfigService(retrofit.create(ConfigApi::class.java)).getConfig(account, keys)!!.isPushTotpMerged)
        val secret = TotpService(retrofit.create(TotpApi::class.java)).getOrCreateTotpSecret(account, keys)!!
        assertEquals(server.endpointOf(email)!!.totpSecret, secret.secret)
    }

    @Test
    fun deletingRemovesTheAccountOnTheServer() = runBlocking {
        val account = AccountPush.FACTORY.fromEntity(enrolled())

        assertTrue(DeleteAccountService(retrofit.create(DeleteApi::class.java)).deleteAccount(account, keys))
        assertNull(server.endpointOf(email))
    }

    // ---- error paths ----

    @Test
    fun aServerThatIsDownOrAnUnknownEnrollmentGivesNoAccount() = runBlocking {
        val code = server.enrollmentCode(email, "Ann").replace("jcauth://", "https://")
        assertNull(enrollment.postInitiateEnrollment(code.replaceAfterLast('/', "unknown"), keys.generateKeyParts()!!, "token", device))
        server.stop()
        assertNull(enrollment.postInitiateEnrollment(code, keys.generateKeyParts()!!, "token", device))
        server = PushServerStandIn().apply { start() }
    }

    @Test
    fun anExpiredRequestIsNotPendingAndItsAnswerIsRefused() = runBlocking {
        val account = enrolled()
        val tx = server.openTransaction(email, ttlSeconds = -1)!!
        val endpoints = PushEndpoints(listOf(PushEndpoint(account.accountId, Base64.getUrlDecoder().decode(account.credentialId).toHex())))
            .apply { url = "https://${server.host}/userconsole/auth/push/pending" }

        assertTrue(authentication.getPendingAuthorizations(listOf(endpoints)).pendingAuth.isEmpty())
        assertFalse(enrollment.postPushEvent(push(), account, keys).second)
        assertNull(server.transaction(tx)!!.answer)
    }

    @Test
    fun anUnenrolledAccountGetsNoDetails() = runBlocking {
        val account = enrolled()
        server.openTransaction(email)
        val notification = push()
        DeleteAccountService(retrofit.create(DeleteApi::class.java)).deleteAccount(AccountPush.FACTORY.fromEntity(account), keys)

        assertNull(authentication.getPushAuthSessionDetails(account, notification, keys))
    }
}
