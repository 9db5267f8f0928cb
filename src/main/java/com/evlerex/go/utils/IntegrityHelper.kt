package com.evlerex.go.utils

import android.content.Context
import app.log.AppLogger
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

class IntegrityHelper {
    companion object {
        private var warmedUp: Boolean = false
        private var tokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? = null
        private val tokenLock = Semaphore(1)

        /**
         * The lock is taken here and released only by a listener below, so getTokenProvider waits
         * until prepareIntegrityToken succeeds or fails. After a failure warmedUp stays false, so
         * a later call tries again.
         */
        fun warmUp(ctx: Context) {
            // Stall on the semaphore while the warm up completes.
            tokenLock.acquireUninterruptibly()

            // If the warm up completed, return immediately.
            if (warmedUp) {
                AppLogger.logInfo("IntegrityHelper: Already warmed up. Releasing")
                tokenLock.release()
                return
            }

            AppLogger.logInfo("IntegrityHelper: Durt Integrity Helper WarmUp")
            val integrityManager = IntegrityManagerFactory.createStandard(ctx)

            val warmUpRequestParams = StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(587816226286)
                .build()

            val warmUpRequestResult = integrityManager.prepareIntegrityToken(warmUpRequestParams)

            // Exactly one of these listeners runs and releases once, pairing with the acquire
            // above.
            warmUpRequestResult.addOnSuccessListener { integrityTokenProvider ->
                warmedUp = true
                AppLogger.logInfo("IntegrityHelper: DURT Integrity Helper Warm Up Success")
                tokenProvider = integrityTokenProvider
                // Release the semaphore.
                tokenLock.release()
            }
            warmUpRequestResult.addOnFailureListener { _ ->
                AppLogger.logInfo("IntegrityHelper: DURT Integrity Helper Warm Up Failed")
                tokenLock.release() // Releasing the semaphore in case of failure
            }
        }
    }

    /*
     * Entry point of IntegrityHelper. Calculate hash and get token.
     */
    fun calculateIntegrityToken(request: String) : String? {
        AppLogger.logInfo("Integrity Helper: Calculating Integrity Token")
        // SHA-256 of the UTF-8 bytes gives 32 bytes; URL-safe Base64 with padding turns that into
        // 44 characters ending in one "=".
        val hashedRequest = MessageDigest.getInstance("SHA-256").digest(request.toByteArray(charset("UTF-8")))
        val urlEncodedRequest = Base64.getUrlEncoder().encode(hashedRequest)

        return this.requestIntegrityToken(String(urlEncodedRequest, Charsets.UTF_8))
    }

    /*
     * Sends a request token and captures and returns the response.
     */
    private fun requestIntegrityToken(hash: String) : String? {
        var requestResponse: String? = null
        // Counted down by either listener, so a result that arrives before the wait is not lost.
        val flowLock = CountDownLatch(1)

        val tokenProvider = this.getTokenProvider()
        // The provider is null when no warm-up has succeeded, and the !! then throws
        // NullPointerException.
        val integrityTokenResult = tokenProvider!!.request(
            StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                .setRequestHash(hash)
                .build()
        )

        integrityTokenResult.addOnSuccessListener { integrityToken ->
            AppLogger.logInfo("Integrity Helper - Integrity Token Response: Success")
            requestResponse = integrityToken.token()
            flowLock.countDown()
        }

        integrityTokenResult.addOnFailureListener { error ->
            AppLogger.logWarningWithThrowable(error, "Integrity Helper - Integrity Token Response: Failure")
            flowLock.countDown()
        }

        // The caller blocks here until a listener notifies; on failure or interruption the result
        // stays null.
        try {
            flowLock.await()
        } catch (e: InterruptedException) {
            // NOOP
        }

        return requestResponse
    }

    /*
     * Returns the token provider, used in the request process.
     */
    private fun getTokenProvider() : StandardIntegrityManager.StandardIntegrityTokenProvider? {
        AppLogger.logInfo("Integrity Helper: Getting Integrity Token Provider")
        // Stall on the semaphore when the warm up hasn't completed.
        tokenLock.acquireUninterruptibly()
        // Acquiring and releasing only waits out a warm-up in progress; it returns null if warm-up
        // failed or never started.
        val result = tokenProvider
        // Release the semaphore.
        tokenLock.release()
        return result
    }
}
