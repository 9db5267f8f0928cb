/*
 * Creates each helper by calling its no-argument constructor, so every call returns a new
 * instance, and this class holds no state between calls. A Kotlin constructor call never yields
 * null, so the non-null checks in the factories that call this module always pass.
 */
package app.di2

import app.auth2.TotpUriParser
import app.notification.parse.NotificationParser
import app.notification.queue.NotificationQueue
import app.support.DatadogSetup
import app.support.DateExpiryChecker
import app.support.DeepLinkRouter
import app.support.TotpCodeRefresher

/**
 * Builds the helpers that need nothing but their own constructor. A new instance on each call.
 */
class ProviderModule {
    fun provideTotpUriParser() = TotpUriParser()

    fun provideNotificationParser() = NotificationParser()

    fun provideTotpCodeRefresher() = TotpCodeRefresher()

    fun provideDatadogSetup() = DatadogSetup()

    fun provideDeepLinkRouter() = DeepLinkRouter()

    fun provideNotificationQueue() = NotificationQueue()

    fun provideDateExpiryChecker() = DateExpiryChecker()
}
