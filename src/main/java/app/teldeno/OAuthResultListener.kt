/*
 * Null covers every unsuccessful case, so a listener checks for it before using the token.
 */
package app.teldeno

/**
 * Receives the id token of the OAuth sign-in, or null when it failed or was cancelled.
 */
interface OAuthResultListener {
    fun onResult(returnValues: String?)
}
