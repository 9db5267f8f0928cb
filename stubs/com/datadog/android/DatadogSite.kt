// Stand-in for the Datadog Android SDK 1.x's DatadogSite (not served by any package registry):
// the site the app picks.
package com.datadog.android

enum class DatadogSite {
    /**
     * Only US1 is offered here; the SDK's DatadogSite also lists other regions, such as EU1.
     */
    US1,
}
