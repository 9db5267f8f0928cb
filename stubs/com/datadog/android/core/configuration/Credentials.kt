// Stand-in for the Datadog Android SDK 1.x's Credentials (not served by any package registry).
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null,
)
