package com.evlerex.EvleRex_Protect

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.applinks.SetAppLinkPoliciesUseCase
import di.BaseApp
import app.log.AppLogger
import app.managed.CoreUtils
import app.prefs.DiagnosticsPrefs
import app.prefs.SecureAppStore
import app.support.DatadogSetup
import app.support.RemoteConfigPolicy
import app.theme.ThemeModeManager
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.evlerex.core_android.core.service.packages.PackageListenerService
import com.evlerex.core_android.emm.RestrictionsManagerWorker
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tracks whether any activity is started, to tell foreground from background, and gives
 * WorkManager the Hilt worker factory.
 */
@HiltAndroidApp
class JcApp : BaseApp(), Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /**
     * This private field keeps track of the number of Activities that have *started* but *not stopped*.
     * When we have an Application that is being used, at least one Activity will have started but
     * hasn't stopped.  When we press the HOME button, or change to a different app, all Activities
     * in this app will stop, and therefore this number will return to zero.
     *
     * To be clear, this IS NOT a count of the number of activities that exist across our app.
     * Instead, this is used to determine if *any* of our Activities are in a started state.
     */
    private var startedActivityCount = 0

    /**
     * This private field is set to true when we determine that an Activity has stopped because the
     * device is being reconfigured.  If the activity is stopped for reconfiguration, then we do NOT
     * want to treat this app as having stopped its lifecycle.  This variable enables us to detect
     * this condition by specifically checking this field in onActivityStopped().
     */
    private var changingConfigurations = false

    /**
     * We use this property to indicate whether or not this app is running in the background
     */
    var isInBackground = true
        /**
         * Starts true and is changed only by the activity lifecycle callbacks below.
         */
        private set

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var displayUtils: ThemeModeManager

    @Inject
    lateinit var settingsPrivacySharedPreferences: DiagnosticsPrefs

    @Inject
    lateinit var diagnosticAndUsageDataUtil: DatadogSetup

    @Inject
    lateinit var deviceUUIDsharedPreferences: SecureAppStore

    @Inject
    lateinit var remoteConfigUtils: RemoteConfigPolicy

    private var startTimeMillis: Long = 0
    private val appLinkPoliciesUseCase = SetAppLinkPoliciesUseCase(this)

    override fun onCreate() {
        // Recorded before super.onCreate(), where Hilt injects the fields, so the logged Datadog
        // time includes injection. Injected fields must not be read before super.onCreate().
        startTimeMillis = System.currentTimeMillis()
        super.onCreate()

        /**
         * We must register this application class as an activity lifecycle observer so that we can
         * detect when the user has launched this app into the foreground (visible) and when they
         * have closed it (invisible) or navigated to a different app.
         */
        registerActivityLifecycleCallbacks(this)

        // Ensures the device ID is generated and cached as soon as the app is launched.
        val deviceUUID = deviceUUIDsharedPreferences.getOrCreateDeviceUuid(this)

        // attempt to initialize Datadog
        if (settingsPrivacySharedPreferences.isShareDiagnosticData(this)) {
            // Datadog starts only if the user opted into sharing diagnostics, and only at process
            // start.
            diagnosticAndUsageDataUtil.initialize(this, deviceUUID)
            AppLogger.logInfo("JcApp: Datadog init time: ${System.currentTimeMillis() - startTimeMillis}")
        }

        // Applied before any activity is created, so the first screen already uses the stored
        // mode.
        val displayMode: Int = displayUtils.getDisplayMode(this)
        displayUtils.applyNightMode(displayMode)

        // Returns at once. The result is handled in onRemoteConfigFetched().
        initRemoteConfigAndFetch()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // see if one of our activities has started for the first time.
        if (++startedActivityCount == 1 && !changingConfigurations) {
            // If we get here, this means that the current activity was either a brand-new activity
            // that has never been created, or the last activity that stopped was destroyed, and we
            // want to know when this occurs.
            //
            // We explicitly ignore Activities that are being destroyed because they are being reconfigured.
            isInBackground = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        runSetAppLinkPoliciesUseCase()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // check to see if we are changing configurations.  See the comments on the
        // changingConfigurations field for information on why we need to do this.
        changingConfigurations = activity.isChangingConfigurations
        // see if one of our activities has stopped.
        --startedActivityCount
        // The count is decremented first, so zero means this was the last started activity.
        if (startedActivityCount == 0 && !changingConfigurations) {
            // If we get here, this means that the current activity has stopped, and is being destroyed
            // because it's not being reconfigured.  Therefore, we know that there are no other activities
            // that are started, thus indicating that this app is no longer being used.
            isInBackground = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    private fun initRemoteConfigAndFetch() {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // 1800 seconds, so fetches within 30 minutes of the last one are served from the
            // Firebase cache.
            minimumFetchIntervalInSeconds = 60 * 30 // 30 minutes
            fetchTimeoutInSeconds = 10
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> onRemoteConfigFetched(task) }
    }

    private fun onRemoteConfigFetched(task: Task<Boolean>) {
        // Runs on failure too, so the checks below then read the last activated or default values.
        AppLogger.logInfo("JcApp: Fetching remote config ${if (task.isSuccessful) "succeeded" else "failed"}")
        if (isDeviceQualifiedForAppLinks()) {
            enqueueRestrictionsManagerWorker()
            startPackageListenerService()
        }
    }

    /**
     * Device is eligible if the app is managed and has the configuration scope delegate, AND either
     * the global feature flag is enabled or the organization is on the list allowed to receive app links
     */
    private fun isDeviceQualifiedForAppLinks(): Boolean {
        // Local managed-state checks come first, so the remote config values are read only on a
        // managed device with the scope delegate.
        if (!CoreUtils.hasCompleteIdentity(applicationContext)) {
            AppLogger.logInfo("JcApp-isDeviceQualifiedForAppLinks: App is NOT managed")
            return false
        }
        if (!CoreUtils.hasManagedConfigurationScope(this)) {
            AppLogger.logInfo("JcApp-isDeviceQualifiedForAppLinks: App does not have configuration scope delegate")
            return false
        }
        val isAppLinkPolicyEnabled = remoteConfigUtils.isAppLinkPolicyEnabled()
        if (isAppLinkPolicyEnabled) return true

        val orgId = CoreUtils.getOrganizationId(this)
        val isOrgIdEligible = remoteConfigUtils.getAppLinkOrgIds().contains(orgId)
        if (isOrgIdEligible) return true
        else AppLogger.logInfo("JcApp: OrgId not enrolled for AppLinksPolicy")
        return false
    }

    private fun enqueueRestrictionsManagerWorker() {
        AppLogger.logInfo("JcApp: Queueing RestrictionsManagerWorker")
        // 900000 ms is 15 minutes, the shortest interval WorkManager allows for periodic work.
        val request = PeriodicWorkRequest.Builder(
            RestrictionsManagerWorker::class.java,
            PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS,
            TimeUnit.MILLISECONDS
        ).build()
        // The unique name with UPDATE means the enqueue on each launch updates the one existing
        // job and never adds a duplicate.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "AppLinkPolicy",
            ExistingPeriodicWorkPolicy.UPDATE,
            request
        )
    }

    /**
     * Applies the app link policies after a one second delay when the device qualifies for them.
     */
    private fun runSetAppLinkPoliciesUseCase() {
        // Runs on every resume of any activity, so the policies are reapplied each time the app
        // returns to the foreground.
        if (isDeviceQualifiedForAppLinks()) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(1000L)
                appLinkPoliciesUseCase.updatePolicies()
            }
        }
    }

    private fun startPackageListenerService() {
        // The fetch callback can arrive after the app has gone to the background. There,
        // startForegroundService() may throw, so the error is only logged.
        if (!PackageListenerService.isRunning()) {
            try {
                startForegroundService(Intent(this, PackageListenerService::class.java))
            } catch (e: Exception) {
                AppLogger.logWarningWithThrowable(e, "JcApp: Error starting foreground service")
            }
        }
    }

}
