/*
 * Starts the Datadog SDK and routes Timber logs into it. initialize builds a configuration with
 * logs, traces, crash reports, RUM, interaction and long-task tracking, activity and fragment view
 * tracking, and the US1 site. It pairs that with credentials from the private fixed fields, starts
 * the SDK with consent granted and registers a global RUM monitor. It then builds a logger
 * carrying fixed tags and attributes and plants a Timber tree that forwards each log to it.
 * revokeTrackingConsent later switches consent off without removing the tree.
 */
package app.support

import android.content.Context
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import timber.log.Timber

/**
 * Handles Datadog SDK initialization and configuration.
 */
class DatadogSetup {
    private val CLIENT_TOKEN: String = "YOUR_DATADOG_CLIENT_TOKEN"
    private val APPLICATION_ID: String = "YOUR_DATADOG_APPLICATION_ID"
    private val ENVIRONMENT: String = "production"
    private val VARIANT: String = "release"
    private val SERVICE_NAME: String = "protect-android-app"

    /**
     * Initializes Datadog SDK with RUM tracking and logging capabilities.
     * Sets up Timber integration for unified logging.
     *
     * @param context Application context
     * @param deviceUuid Device UUID for tracking
     */
    fun initialize(context: Context, deviceUuid: String?) {
        val configuration = Configuration.Builder(
            logsEnabled = true,
            tracesEnabled = true,
            crashReportsEnabled = true,
            rumEnabled = true
        ).trackInteractions().trackLongTasks().useViewTrackingStrategy(
            ActivityViewTrackingStrategy(true)
        ).useViewTrackingStrategy(
            FragmentViewTrackingStrategy(true)
        ).useSite(DatadogSite.US1).build()
        val credentials = Credentials(
            clientToken = this.CLIENT_TOKEN,
            envName = this.ENVIRONMENT,
            variant = this.VARIANT,
            rumApplicationId = this.APPLICATION_ID,
            serviceName = this.SERVICE_NAME
        )
        // Starting with TrackingConsent.GRANTED means collection and upload begin from this call
        // until revokeTrackingConsent changes the consent.
        Datadog.initialize(context, credentials, configuration, TrackingConsent.GRANTED)

        // registerIfAbsent keeps any monitor that is already registered, so only the first
        // registration takes effect.
        GlobalRum.registerIfAbsent(rumMonitor = RumMonitor.Builder().build())

        // Only entries at Log.INFO or higher are sent to Datadog. Bundling with the trace links
        // each log to the active trace.
        val datadogLogger = Logger.Builder()
            .setLoggerName("com.evlerex.EvleRex_Protect")
            .setDatadogLogsEnabled(true)
            .setBundleWithTraceEnabled(true)
            .setDatadogLogsMinPriority(Log.INFO)
            .build()

        datadogLogger.addTag("flavor", "production")
        datadogLogger.addTag("build_type", "release")
        datadogLogger.addTag("device", "Android")
        datadogLogger.addAttribute("version_name", "2.3.3")
        datadogLogger.addAttribute("version_code", 6194536)

        // A null or empty UUID is recorded as "n/a", so every log carries a device_uuid attribute.
        if (deviceUuid?.isNotEmpty() == true) datadogLogger.addAttribute("device_uuid",
            deviceUuid) else datadogLogger.addAttribute("device_uuid", "n/a")

        // Each call to initialize plants another tree. Every later Timber call reaches Datadog
        // once per planted tree.
        Timber.plant(
            DatadogTimberTree(  // Add Datadog Timber Tree for logging support
                datadogLogger
            )
        )
    }

    /**
     * Revokes Datadog tracking consent.
     */
    fun revokeTrackingConsent() {
        // Only the SDK's consent changes. Timber calls still reach the logger, but the SDK does
        // not collect data while consent is not granted.
        Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)
    }

    /**
     * Custom Timber Tree that forwards logs to Datadog Logger.
     */
    class DatadogTimberTree(private var logger: Logger) : Timber.Tree() {
        /**
         * The Timber tag is dropped. Only priority, message and throwable are passed on, and the
         * logger then filters out anything below INFO.
         */
        protected override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logger.log(priority, message, t)
        }
    }
}
