/*
 * A closed set of authentication actions: four object actions without data, plus two data classes
 * that each carry a biometric or OAuth callback.
 */
package app.action

import app.teldeno.BiometricCallback
import app.teldeno.OAuthResultListener

sealed class AuthAction {
    object Dismiss : AuthAction()
    object Retry : AuthAction()
    object Reset : AuthAction()
    object Finish : AuthAction()
    data class ShowBiometricPrompt(val biometricCallback: BiometricCallback) : AuthAction()
    data class AuthenticateOAuth(val callback: OAuthResultListener) : AuthAction()
}
