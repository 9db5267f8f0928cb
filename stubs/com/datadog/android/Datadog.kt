// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android, not served by any package
// registry at a 1.x version): only the members the app calls. Nothing is sent to Datadog; while
// tracking consent is granted, logs and RUM views go to Android's log.
package com.datadog.android

import android.app.Application
import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    @Volatile
    internal var configuration: Configuration? = null
        private set

    @Volatile
    internal var credentials: Credentials? = null
        private set

    @Volatile
    internal var consent: TrackingConsent = TrackingConsent.NOT_GRANTED
        private set

    /** Only the first call takes effect; view tracking starts with it when RUM is enabled. */
    @Synchronized
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent,
    ) {
        if (this.configuration != null) return
        this.credentials = credentials
        this.configuration = configuration
        this.consent = trackingConsent
        val application = context.applicationContext as? Application ?: return
        if (configuration.rumEnabled) {
            configuration.viewTrackingStrategies.forEach { it.register(application) }
        }
    }

    fun setTrackingConsent(consent: TrackingConsent) {
        this.consent = consent
    }

    internal fun isCollecting(): Boolean =
        configuration != null && consent == TrackingConsent.GRANTED
}
