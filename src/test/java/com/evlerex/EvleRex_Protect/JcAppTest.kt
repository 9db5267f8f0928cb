/*
 * Checks JcApp.onCreate on a device whose owner has delegated app restrictions to this app and
 * given it an organizationId and systemId. Firebase Remote Config acts as a gate. With no org ids
 * published, start-up queues no AppLinkPolicy work and starts no service. Once app_link_org_ids
 * lists the organizationId, start-up queues RestrictionsManagerWorker and starts
 * PackageListenerService, and a resumed activity later writes a restriction into installed apps.
 * After each test the config is emptied again, so the gate is closed for the next one.
 */
package com.evlerex.EvleRex_Protect

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.RestrictionsManager
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.work.WorkManager
import com.evlerex.core_android.core.service.packages.PackageListenerService
import com.evlerex.core_android.emm.RestrictionsManagerWorker
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.RemoteConfigBackend
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.keystore.AndroidKeyStoreStandIn

// JcApp's start on a managed device with the EMM's app-restrictions delegate.
@RunWith(RobolectricTestRunner::class)
class JcAppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreStandIn.install()
    }

    private val app = RuntimeEnvironment.getApplication() as JcApp

    private fun publish(parameters: Map<String, String>) {
        // publish sets what the next fetch returns. A minimum fetch interval of 0 keeps the client
        // from reusing a cached fetch, so fetchAndActivate takes the new values.
        RemoteConfigBackend.publish(parameters)
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 0 })
        Firebase.remoteConfig.fetchAndActivate()
    }

    @After
    fun closeGate() = publish(emptyMap())

    @Test
    fun startEnqueuesThePolicyWorkerAndListenerAndResumeReappliesOnlyWithTheRemoteGateOpen() {
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        val admin = ComponentName("com.example.emm", "com.example.emm.Admin")
        // The device owner must delegate DELEGATION_APP_RESTRICTIONS to this package before the
        // app may set restrictions on other packages.
        shadowOf(dpm).setDeviceOwner(admin)
        dpm.setDelegatedScopes(admin, app.packageName, listOf(DevicePolicyManager.DELEGATION_APP_RESTRICTIONS))
        shadowOf(app.getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(bundleOf("organizationId" to "0a0b", "systemId" to "0102"))
        // The lambda queries again on every call, so each check sees the unique AppLinkPolicy work
        // as it is at that moment.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("AppLinkPolicy").get() }

        publish(emptyMap())
        app.onCreate()
        // Idling the main looper runs the work that start-up posted before the checks read its
        // results.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(work().isEmpty())
        assertNull(shadowOf(app).nextStartedService)

        // The published list holds the organizationId from the restrictions bundle, which opens
        // the gate. onCreate then runs a second time on the same app.
        publish(mapOf("app_link_org_ids" to "[\"0a0b\"]"))
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RestrictionsManagerWorker::class.java.name, work().single().tags.single())
        assertEquals(
            PackageListenerService::class.java.name,
            shadowOf(app).nextStartedService.component!!.className,
        )

        // Each resumed activity then reapplies the policy, a second later, to the installed apps.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.mail" })
        Robolectric.buildActivity(Activity::class.java).setup()
        val policy = { dpm.getApplicationRestrictions(admin, "com.example.mail").keySet() }
        // The policy is written after a delay, so this polls up to 100 times at 50 ms intervals,
        // about 5 s in all, until a key appears.
        repeat(100) { if (policy().isEmpty()) Thread.sleep(50) }
        assertEquals(setOf("com.android.browser:EnterpriseAuthenticationAppLinkPolicy"), policy())
    }
}
