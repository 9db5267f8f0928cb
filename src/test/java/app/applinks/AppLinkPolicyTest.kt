/*
 * Robolectric test of the app-link restriction flow on a managed device. On the first call,
 * SetAppLinkPoliciesUseCase.updatePolicies() writes a string under key into an installed package's
 * restrictions and returns true; a repeat call returns false. The test then drives boot through
 * BootCompletedReceiver and checks that PackageListenerService is the service started. It runs
 * that service and expects the same key on a package added by broadcast afterwards.
 */
package app.applinks

import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import com.evlerex.EvleRex_Protect.receiver.BootCompletedReceiver
import com.evlerex.core_android.core.service.packages.PackageListenerService
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.RemoteConfigBackend
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application is used, so the app's own application class is never created, and its
 * onCreate and injection do not run in this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLinkPolicyTest {
    private val key = "com.android.browser:EnterpriseAuthenticationAppLinkPolicy"

    @Test
    fun policyWrittenToInstalledPackagesAndByTheBootStartedListenerToANewOne() {
        val app = RuntimeEnvironment.getApplication()
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        // The EMM delegates app restrictions to this app on a managed device.
        val admin = ComponentName("com.example.emm", "com.example.emm.Admin")
        shadowOf(dpm).setDeviceOwner(admin)
        dpm.setDelegatedScopes(admin, app.packageName, listOf(DevicePolicyManager.DELEGATION_APP_RESTRICTIONS))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.mail" })

        assertTrue(SetAppLinkPoliciesUseCase(app).updatePolicies())
        // Only the /android-app fragment of the stored string is checked here, not its full value.
        assertTrue(dpm.getApplicationRestrictions(admin, "com.example.mail").getString(key)!!.contains("/android-app"))
        assertEquals(false, SetAppLinkPoliciesUseCase(app).updatePolicies())

        // At boot, on a managed device with the remote gate open, the listener service is started; running in
        // the foreground, it applies the policy to a newly added package.
        shadowOf(app.getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(bundleOf("organizationId" to "0a0b", "systemId" to "0102"))
        RemoteConfigBackend.publish(mapOf("enable_app_link_policy" to "true"))
        // A zero minimum fetch interval stops fetchAndActivate from being throttled by an earlier
        // fetch.
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 0 })
        Firebase.remoteConfig.fetchAndActivate()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowOf(app).nextStartedService
        assertEquals(PackageListenerService::class.java.name, started.component!!.className)
        // startCommand(0, 1) calls onStartCommand after onCreate, with flags 0 and start id 1.
        val service = Robolectric.buildService(PackageListenerService::class.java, started).create().startCommand(0, 1)
        assertTrue(PackageListenerService.isRunning())
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")))
        // sendBroadcast only queues delivery on the main looper; idle() runs that queue, so
        // ACTION_PACKAGE_ADDED handling finishes before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dpm.getApplicationRestrictions(admin, "com.example.chat").containsKey(key))
        // Destroying the service and publishing an empty map undo the running service and the
        // published flag for any test that runs after this one.
        service.destroy()
        RemoteConfigBackend.publish(emptyMap())
    }
}
