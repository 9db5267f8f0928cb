/*
 * Backs the Durt feature with persisted state held in DurtPreferences and blocking HTTP calls to
 * the login server's API. The three network methods share one shape: they return null on a
 * transport or parse error, a code with a null payload on a non-success status or a missing body,
 * and otherwise the code with the Gson-parsed body. These calls run on the calling thread through
 * execute(), so callers must keep them off the main thread. getAccountForUi joins the stored
 * token, email, name, order and enabled flag into one UI record, but only while the token decodes
 * and has not expired.
 */
package app.teldeno

import android.os.Build
import app.action.DurtRepository
import app.log.AppLogger
import app.security.prefs.CorePreferences
import app.security.prefs.JwtDecoder
import com.google.gson.Gson
import com.evlerex.go.data.model.durt.DURTAccessRequest
import com.evlerex.go.data.model.durt.DURTAccessResponse
import com.evlerex.go.data.model.durt.DURTDeviceInfo
import com.evlerex.go.data.model.durt.DURTRegisterRequest
import com.evlerex.go.data.model.durt.DURTRegisterResponse
import com.evlerex.go.data.model.durt.DurtAccountForUI
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class DurtRepositoryImpl(
    client: OkHttpClient,
    corePreferences: CorePreferences,
    private val durtSharedPreferences: DurtPreferences,
    private val versionName: String,
    private val packageName: String
) : DurtRepository {

    private val httpClient = client
    /**
     * Computed once at construction, so a URL stored in corePreferences afterwards is not picked
     * up until a new instance is made.
     */
    private val baseUrl = (corePreferences.getGoUrl() ?: "https://login.vendor.example") + "/api"
    override fun setOrganizationId(organizationId: String?) {
        durtSharedPreferences.organizationId = organizationId
    }

    override fun setUvTime(uvTime: Long) {
        durtSharedPreferences.setUvTime(uvTime)
    }

    /**
     * Only session fields are reset; organizationId, systemId, the managed flag and the enabled
     * flag survive. Clearing the name brings back its preference default.
     */
    override fun clearSession() {
        durtSharedPreferences.durtToken = null
        durtSharedPreferences.durtEmail = null
        durtSharedPreferences.setUvTime(0)
        durtSharedPreferences.durtOrder = -1
        durtSharedPreferences.durtName = null
    }

    override fun getOrganizationId(): String? = durtSharedPreferences.organizationId

    override fun getSystemId(): String? = durtSharedPreferences.systemId

    override fun requestNonce(): HttpResponse<String?>? {
        // An empty text body is posted; the request carries no payload.
        val mediaType = "text/plain; charset=utf-8".toMediaType()
        val request = Request.Builder()
            .url(baseUrl + "/nonce")
            .post("".toRequestBody(mediaType))
            .build()

        var result: HttpResponse<String?>? = null
        try {
            val response = httpClient.newCall(request).execute()
            val body = response.body
            if (body != null) {
                if (response.isSuccessful) {
                    try {
                        // string() reads and closes the body on success.
                        val data = body.string()
                        val gson = Gson()
                        // The body is parsed as a JSON string, so a quoted reply such as "\"abc\""
                        // yields abc, while unquoted text that Gson cannot read is logged and
                        // gives null.
                        val res: String? = gson.fromJson(data, String::class.java)
                        result = HttpResponse(response.code, res)
                    } catch (ex: Exception) {
                        AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: makeCall - error parsing response")
                        result = null
                    }
                } else {
                    // An error body is closed without reading it, so only the status code reaches
                    // the caller.
                    body.close()
                    result = HttpResponse(response.code, null)
                }
            } else {
                result = HttpResponse(response.code, null)
            }
        } catch (ex: Exception) {
            AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: Error making call")
            result = null
        }

        return result
    }

    override fun getToken(): String? = durtSharedPreferences.durtToken

    override fun storeToken(token: String) {
        durtSharedPreferences.durtToken = token
        // The token is saved before decoding, so if decoding throws it stays stored while the
        // email keeps its previous value.
        val jwt = JwtDecoder.decodeJwt(token)
        durtSharedPreferences.durtEmail = jwt.getString("email")
    }

    override fun requestAccess(body: DURTAccessRequest): HttpResponse<DURTAccessResponse?>? {
        val mediaType = "text/plain; charset=utf-8".toMediaType()
        val httpRequest = Request.Builder()
            .url(baseUrl + "/access")
            .post(body.token.toRequestBody(mediaType))
            .build()

        var result: HttpResponse<DURTAccessResponse?>? = null
        try {
            val response = httpClient.newCall(httpRequest).execute()
            val responseBody = response.body
            if (responseBody != null) {
                if (response.isSuccessful) {
                    try {
                        val data = responseBody.string()
                        val gson = Gson()
                        val res: DURTAccessResponse? = gson.fromJson(data, DURTAccessResponse::class.java)
                        result = HttpResponse(response.code, res)
                    } catch (ex: Exception) {
                        AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: makeCall - error parsing response")
                        result = null
                    }
                } else {
                    responseBody.close()
                    result = HttpResponse(response.code, null)
                }
            } else {
                result = HttpResponse(response.code, null)
            }
        } catch (ex: Exception) {
            AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: Error making call")
            result = null
        }
        return result
    }

    override fun setAppManaged(isManaged: Boolean) {
        durtSharedPreferences.isAppManaged = isManaged
    }

    override fun registerDevice(body: DURTRegisterRequest): HttpResponse<DURTRegisterResponse?>? {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val httpRequest = Request.Builder()
            .url(baseUrl + "/register/mobile")
            .post(Gson().toJson(body).toRequestBody(mediaType))
            .build()

        var result: HttpResponse<DURTRegisterResponse?>? = null
        try {
            val response = httpClient.newCall(httpRequest).execute()
            val responseBody = response.body
            if (responseBody != null) {
                if (response.isSuccessful) {
                    try {
                        val data = responseBody.string()
                        val gson = Gson()
                        val res: DURTRegisterResponse? = gson.fromJson(data, DURTRegisterResponse::class.java)
                        result = HttpResponse(response.code, res)
                    } catch (ex: Exception) {
                        AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: makeCall - error parsing response")
                        result = null
                    }
                } else {
                    responseBody.close()
                    result = HttpResponse(response.code, null)
                }
            } else {
                result = HttpResponse(response.code, null)
            }
        } catch (ex: Exception) {
            AppLogger.logWarningWithThrowable(ex, "DURTRepositoryImpl: Error making call")
            result = null
        }

        return result
    }

    override fun setSystemId(systemId: String?) {
        durtSharedPreferences.systemId = systemId
    }

    override fun setDurtEnabled(isEnabled: Boolean) {
        durtSharedPreferences.isDurtEnabled = isEnabled
    }

    override fun getDeviceInfo(): DURTDeviceInfo {
        val release = Build.VERSION.RELEASE
        return DURTDeviceInfo(
            os = "Android",
            os_version = release,
            client_version = versionName,
            disk_encryption = true
        )
    }

    override fun isAppManaged(): Boolean = durtSharedPreferences.isAppManaged

    override fun getAccountForUi(): DurtAccountForUI? {
        val token = durtSharedPreferences.durtToken
        val email = durtSharedPreferences.durtEmail
        val order = durtSharedPreferences.durtOrder
        val name = durtSharedPreferences.durtName
        val enabled = durtSharedPreferences.isDurtEnabled

        // Check if user is registered with a token
        if (token == null) {
            return null
        }

        // Any decode error is treated like an expired token, so the account is hidden.
        return try {
            val jwt = JwtDecoder.decodeJwt(token)
            if (!jwt.isExpired) {
                DurtAccountForUI(
                    issuer = name ?: "",
                    username = email ?: "",
                    sortOrder = order,
                    isDurtEnabled = enabled
                )
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getPackageName(): String = packageName

    override fun isDurtEnabled(): Boolean = durtSharedPreferences.isDurtEnabled

    override fun setDurtName(name: String) {
        durtSharedPreferences.durtName = name
    }

    override fun setDurtOrder(order: Int) {
        durtSharedPreferences.durtOrder = order
    }
}
