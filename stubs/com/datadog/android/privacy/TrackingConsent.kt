// Stand-in for the Datadog Android SDK 1.x's TrackingConsent (not served by any package registry):
// the two states the app sets.
package com.datadog.android.privacy

/**
 * The SDK also has a PENDING state, which is absent here.
 */
enum class TrackingConsent {
    GRANTED,
    NOT_GRANTED,
}
