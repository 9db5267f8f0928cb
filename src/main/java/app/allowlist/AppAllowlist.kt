/*
 * Keeps a fixed, read-only set of package names that callers read through getAllowedPackages.
 */
package app.allowlist

/**
 * System packages that get the app-link policy although they have no launcher entry: the
 * browsers and web views that open the sign-in links.
 */
object AppAllowlist {
    /**
     * contains checks against this set are exact, case-sensitive string matches. The same instance
     * is returned on every call.
     */
    private val allowedPackages = setOf(
        "com.android.chrome",
        "com.google.android.webview",
        "com.android.webview",
        "com.android.browser",
        "com.sec.android.app.sbrowser",
    )

    fun getAllowedPackages(): Set<String> = allowedPackages
}
