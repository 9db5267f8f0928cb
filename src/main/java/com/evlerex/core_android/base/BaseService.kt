/*
 * Gives service classes shared helpers: signed Date/Digest/Authorization headers, a null-safe
 * success check, and a wrapper that logs failed calls and turns them into null. The header builder
 * hashes the body, signs the date and digest lines with a stored key, and packs the signature into
 * one Authorization value.
 */
package com.evlerex.core_android.base

import android.util.Log
import androidx.annotation.Keep
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import com.evlerex.core_android.extensions.toBase64
import java.net.UnknownHostException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.HttpException
import retrofit2.Response

abstract class BaseService {

    @Keep
    data class SignedHeaders(
        val date: String,
        val digest: String,
        val authorization: String,
    )

    /**
     * A new SimpleDateFormat is made on each call because the class is not thread-safe.
     * Locale.ENGLISH keeps day and month names in English, so epoch zero gives "Thu, 01 Jan 1970
     * 00:00:00 GMT".
     */
    private fun formatDate(date: Date): String {
        val dateFormat = SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss",
            Locale.ENGLISH,
        )
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return "${dateFormat.format(date)} GMT"
    }

    /**
     * Kotlin's toByteArray encodes in UTF-8, so the hash covers the UTF-8 bytes of the subject.
     */
    private fun sha256Digest(input: String): String {
        val digest = MessageDigest
            .getInstance("SHA-256")
            .digest(input.toByteArray())
        val base64 = digest.toBase64()
        return "SHA-256=$base64"
    }

    /**
     * Returns null when the key service gives no signature for the alias, so no partial headers
     * are produced.
     */
    fun buildSignedHeaders(
        digestSubject: String,
        keyAlias: String,
        credentialId: String,
        dateNow: Date,
        secureKeyService: SecureKeyService,
    ): SignedHeaders? {
        val date = formatDate(dateNow)
        val digest = sha256Digest(digestSubject)

        // The two lines are joined by a single newline, in the same order as headers="date digest"
        // in the Authorization value.
        val stringToSign = listOf("date: $date", "digest: $digest").joinToString("\n")
        val signature = secureKeyService
            .sign(keyAlias, stringToSign.toByteArray(), false, null)
            ?.toBase64()
            ?: return null
        // The parts are joined with commas and no spaces, giving for example: Signature
        // keyId=abc,algorithm="es256",headers="date digest",signature="...".
        val authorization = listOf(
            "Signature keyId=$credentialId",
            "algorithm=\"es256\"",
            "headers=\"date digest\"",
            "signature=\"$signature\"",
        ).joinToString(",")

        return SignedHeaders(
            date = date,
            digest = digest,
            authorization = authorization
        )
    }

    /**
     * A null response counts as unsuccessful.
     */
    fun <T> Response<T>?.isSuccessful(): Boolean {
        return this?.isSuccessful == true
    }

    /**
     * The JvmName keeps this function's JVM signature from clashing with the extension above,
     * which also compiles to isSuccessful(Response).
     */
    @JvmName("isResponseSuccessful")
    fun <T> isSuccessful(response: Response<T>?): Boolean = response.isSuccessful()

    /**
     * Any Exception or Error thrown by the call is logged and becomes null, so callers can't tell
     * a failure from a call that itself returned null.
     */
    suspend fun <T> makeCall(function: suspend () -> Response<T>?): Response<T>? {
        try {
            return function.invoke()
        } catch (e: Exception) {
            Log.e("BaseService","Failed call",e)
            when (e) {
                is HttpException -> {
                    // Log network exception if something went wrong with one of our backend calls
                    if (e.code() == 401) {
                        // A 401 is logged as a warning
                        AppLogger.logWarningWithThrowable(e, "BaseService::makeCall::HttpException ")
                    } else {
                        // Other status codes are logged as errors
                        AppLogger.logErrorWithThrowable(e, "BaseService::makeCall::HttpException ")
                    }
                }

                is UnknownHostException -> {
                    // Log network exception if the host could not be resolved
                    AppLogger.logWarningWithThrowable(e, "BaseService::makeCall::UnknownHostException ")
                }

                else -> {
                    // log other random exceptions
                    AppLogger.logWarningWithThrowable(e, "BaseService::makeCall::Exception ")
                }
            }
        } catch (err: Error) {
            AppLogger.logWarningWithThrowable(err, "BaseService::makeCall::Error ")
        }
        return null
    }
}
