/*
 * Stands in for Play Integrity's device service (the Play Store's integrity service, which a JVM
 * does not have) behind the Standard API that IntegrityHelper calls: a prepared provider answers
 * each request with a token signed by this service's key, carrying the request hash and the app's
 * package name. verify() is the server-side decoding a backend would ask Google for.
 */
package standin.integrity

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import io.fusionauth.jwt.domain.JWT
import io.fusionauth.jwt.hmac.HMACSigner
import io.fusionauth.jwt.hmac.HMACVerifier
import java.security.SecureRandom
import java.time.ZoneOffset
import java.time.ZonedDateTime

class DeviceIntegrityService(context: Context) : StandardIntegrityManager {
    private val packageName = context.packageName

    /**
     * The prepare request, with its cloud project number, is ignored here, whereas Play Integrity
     * uses it to pick the project.
     */
    override fun prepareIntegrityToken(request: PrepareIntegrityTokenRequest): Task<StandardIntegrityTokenProvider> =
        Tasks.forResult(StandardIntegrityTokenProvider { tokenRequest -> Tasks.forResult(issue(tokenRequest)) })

    private fun issue(request: StandardIntegrityTokenRequest): StandardIntegrityToken {
        // Every token carries the same passing app and device verdicts, whatever the device,
        // unlike Play Integrity, whose verdicts come from its checks.
        val jwt = JWT()
            .setIssuedAt(ZonedDateTime.now(ZoneOffset.UTC))
            .addClaim("requestHash", request.requestHash())
            .addClaim("packageName", packageName)
            .addClaim("appRecognitionVerdict", "PLAY_RECOGNIZED")
            .addClaim("deviceRecognitionVerdict", listOf("MEETS_DEVICE_INTEGRITY"))
        val token = JWT.getEncoder().encode(jwt, HMACSigner.newSHA256Signer(key))
        return object : StandardIntegrityToken() {
            override fun token(): String = token

            // Play Integrity shows a remediation dialog here; this one always fails.
            override fun showDialog(activity: Activity, requestCode: Int): Task<Int> =
                Tasks.forException(UnsupportedOperationException("no remediation dialog"))
        }
    }

    companion object {
        private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }

        /** The verdict of a token this service issued, or null for any other token. */
        @JvmStatic
        fun verify(token: String): JWT? =
            try {
                JWT.getDecoder().decode(token, HMACVerifier.newVerifier(key))
            } catch (e: Exception) {
                null
            }
    }
}
