/*
 * Stands in for the push server the app enrolls with and answers sign-in requests to (the
 * endpoints of the app's push API), served over https on loopback by okhttp's MockWebServer with a
 * Dispatcher. Everything it answers comes from the state the calls create: enrollment sessions and
 * their finish links, enrolled credentials with their devices and tokens, the transactions it is
 * asked to open (with their pushes, sent through the FCM stand-in), the answers it receives,
 * configurations and TOTP secrets. It checks what a WebAuthn relying party checks (client data,
 * authenticator data, counters, ES256 signatures) and the signed-request headers (Date, Digest,
 * Authorization). Its certificate is trusted through the JVM's javax.net.ssl.trustStore settings,
 * which start() sets for the run.
 *
 * The console-side methods (enrollmentCode, openTransaction, mergePushAndTotp, ...) are what an
 * administrator or a signing-in user would do on the server's other side.
 */
package standin.push

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import standin.fcm.FcmStandIn

class PushServerStandIn(
    val host: String = System.getProperty("standin.push.host", "localhost"),
    private val port: Int = Integer.getInteger("standin.push.port", 443),
    private val pushChannel: (String, Map<String, String>) -> Boolean = FcmStandIn::send,
) : Dispatcher() {

    class Enrollment(val email: String, val displayName: String, val organization: String) {
        var challenge: String? = null
        var user: ByteArray? = null
        var used = false
    }

    class Endpoint(
        val id: String,
        val email: String,
        val displayName: String,
        val organization: String,
        val userId: ByteArray,
        val credentialId: ByteArray,
        val publicKey: ECPublicKey,
        @Volatile var deviceToken: String,
        @Volatile var device: JsonObject,
    ) {
        @Volatile var active = false
        @Volatile var signCount = 0L
        @Volatile var pushTotpMerged = false
        @Volatile var totpSecret: String? = null
    }

    class Transaction(
        val id: String,
        val endpoint: Endpoint,
        val type: String,
        val userVerification: String,
        val challenge: String,
        val initiatedAt: Date,
        val expiresAt: Date,
        val context: JsonObject,
        val confirmationCode: String,
    ) {
        @Volatile var answer: String? = null
        @Volatile var userVerified = false
    }

    private class Status(val code: Int, message: String) : Exception(message)

    private val server = MockWebServer()
    private val random = SecureRandom()
    private val gson = Gson()
    private val enrollments = ConcurrentHashMap<String, Enrollment>()
    private val endpoints = ConcurrentHashMap<String, Endpoint>()
    private val transactions = ConcurrentHashMap<String, Transaction>()
    private val base get() = if (port == 443) "https://$host" else "https://$host:$port"

    /** Serves https on the loopback address of [host] and has the run's JVM trust the certificate. */
    fun start() {
        val certificate = HeldCertificate.Builder().commonName(host).addSubjectAlternativeName(host).build()
        val trustStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("push-stand-in", certificate.certificate)
        }
        val file = File.createTempFile("push-stand-in", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trustStore.store(it, "changeit".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        server.useHttps(
            HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false,
        )
        server.dispatcher = this
        server.start(InetAddress.getByName(host), port)
    }

    fun stop() = server.shutdown()

    // ---- the console's side ----

    /** Creates an enrollment for a user and returns the text of its QR code. */
    fun enrollmentCode(email: String, displayName: String, organization: String = "Local Org"): String {
        val token = randomId(16)
        enrollments[token] = Enrollment(email, displayName, organization)
        return "jcauth://$host${if (port == 443) "" else ":$port"}/api/enrollments/$token"
    }

    fun endpointOf(email: String): Endpoint? = endpoints.values.firstOrNull { it.email == email }

    fun transaction(id: String): Transaction? = transactions[id]

    /** Sets whether the user's push and TOTP factors are merged, as the console's policy would. */
    fun mergePushAndTotp(email: String, merged: Boolean = true) {
        endpointOf(email)!!.pushTotpMerged = merged
    }

    /**
     * Opens an AUTHENTICATION or VERIFICATION request for the user's enrolled device and pushes
     * it. Returns the transaction id, or null when the push could not be delivered.
     */
    fun openTransaction(
        email: String,
        type: String = "AUTHENTICATION",
        userVerification: String = "discouraged",
        ttlSeconds: Long = 120,
        resource: String = "Admin Console",
        action: String = "LOGIN",
        country: Pair<String, String> = "United States" to "US",
        city: String? = "Boulder",
    ): String? {
        val endpoint = endpointOf(email) ?: return null
        val now = Date()
        val context = JsonObject().apply {
            add("user", JsonObject().apply {
                addProperty("email", endpoint.email)
                addProperty("displayName", endpoint.displayName)
                addProperty("id", hex(endpoint.userId))
                addProperty("type", "user")
            })
            add("organization", JsonObject().apply {
                addProperty("id", hex(MessageDigest.getInstance("SHA-256").digest(endpoint.organization.toByteArray())).take(24))
                addProperty("name", endpoint.organization)
                addProperty("logoUrl", "")
            })
            add("resource", JsonObject().apply {
                addProperty("description", resource)
                addProperty("type", "application")
            })
            addProperty("ipAddress", InetAddress.getLoopbackAddress().hostAddress)
            add("location", JsonObject().apply {
                add("country", JsonObject().apply {
                    addProperty("name", country.first)
                    addProperty("isoCode", country.second)
                })
                city?.let { add("city", JsonObject().apply { addProperty("name", it) }) }
                add("subdivisions", JsonArray())
            })
            addProperty("action", action)
        }
        val tx = Transaction(
            randomId(12), endpoint, type, userVerification, b64url(bytes(32)), now,
            Date(now.time + ttlSeconds * 1000), context, (random.nextInt(900000) + 100000).toString(),
        )
        transactions[tx.id] = tx
        return if (push(tx, "Sign-in request", "${endpoint.organization}: $resource")) tx.id else null
    }

    // ---- the app's calls ----

    override fun dispatch(request: RecordedRequest): MockResponse =
        try {
            route(request)
        } catch (status: Status) {
            json(status.code, JsonObject().apply { addProperty("error", status.message) })
        } catch (e: Exception) {
            json(400, JsonObject().apply { addProperty("error", e.toString()) })
        }

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.pathSegments ?: throw Status(400, "no path")
        val method = request.method
        return when {
            method == "GET" && path.size == 3 && path[1] == "enrollments" -> enrollmentOptions(path[2])
            method == "POST" && path.size == 4 && path[1] == "enrollments" && path[3] == "finish" ->
                finishEnrollment(path[2], request)
            path.size == 4 && path.take(3) == listOf("userconsole", "auth", "push") && path[3] == "pending" && method == "POST" ->
                pending(request)
            path.size == 5 && path.take(3) == listOf("userconsole", "auth", "push") -> {
                val tx = transactions[path[3]] ?: throw Status(404, "unknown transaction")
                when {
                    method == "POST" && path[4] == "finish" -> finishTransaction(tx, request)
                    method == "GET" && path[4] == "details" -> details(tx, request)
                    method == "GET" && path[4] == "payload" -> payload(tx, request)
                    else -> throw Status(404, "no such route")
                }
            }
            path.size >= 4 && path[1] == "endpoints" && path[3] == "push" -> {
                val endpoint = endpoints[path[2]] ?: throw Status(404, "unknown endpoint")
                when {
                    method == "DELETE" && path.size == 4 -> unenroll(endpoint, request)
                    method == "POST" && path.getOrNull(4) == "device" -> updateDevice(endpoint, request)
                    method == "GET" && path.getOrNull(4) == "config" -> config(endpoint, request)
                    method == "POST" && path.getOrNull(4) == "totp" -> totp(endpoint, request)
                    else -> throw Status(404, "no such route")
                }
            }
            else -> throw Status(404, "no such route")
        }
    }

    // GET /api/enrollments/{token}
    private fun enrollmentOptions(token: String): MockResponse {
        val enrollment = enrollments[token] ?: throw Status(404, "unknown enrollment")
        if (enrollment.used) throw Status(410, "enrollment already used")
        val user = enrollment.user ?: bytes(16).also { enrollment.user = it }
        val challenge = b64url(bytes(32)).also { enrollment.challenge = it }
        return json(200, JsonObject().apply {
            add("publicKey", JsonObject().apply {
                addProperty("challenge", challenge)
                add("rp", JsonObject().apply {
                    addProperty("id", host)
                    addProperty("name", enrollment.organization)
                })
                add("user", JsonObject().apply {
                    addProperty("displayName", enrollment.displayName)
                    addProperty("id", b64url(user))
                    addProperty("name", enrollment.email)
                })
            })
            add("_links", JsonObject().apply { addProperty("finish", "$base/api/enrollments/$token/finish") })
        })
    }

    // POST /api/enrollments/{token}/finish
    private fun finishEnrollment(token: String, request: RecordedRequest): MockResponse {
        val enrollment = enrollments[token] ?: throw Status(404, "unknown enrollment")
        val challenge = enrollment.challenge ?: throw Status(409, "enrollment not started")
        if (enrollment.used) throw Status(410, "enrollment already used")
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        val credential = body.getAsJsonObject("credential")
        val response = credential.getAsJsonObject("response")
        checkClientData(response.get("clientDataJSON").asString, "webauthn.create", challenge)
        val attestation = Cbor(unb64url(response.get("attestationObject").asString)).read() as Map<*, *>
        // Only the "none" attestation format and an all-zero AAGUID are accepted; WebAuthn also
        // defines packed, TPM and other formats, which are refused here.
        if (attestation["fmt"] != "none") throw Status(400, "unsupported attestation")
        val authData = attestation["authData"] as ByteArray
        val parsed = AuthData(authData)
        if (parsed.flags and 0x41 != 0x41) throw Status(400, "UP and AT flags required")
        if (parsed.counter != 0L) throw Status(400, "a new credential starts at counter 0")
        if (!parsed.aaguid.contentEquals(ByteArray(16))) throw Status(400, "unexpected AAGUID")
        val credentialId = parsed.credentialId!!
        if (credential.get("rawId").asString != b64url(credentialId) || credential.get("id").asString != b64url(credentialId)) {
            throw Status(400, "credential id does not match the authenticator data")
        }
        val cose = parsed.coseKey!!
        if (cose[1L] != 2L || cose[3L] != -7L || cose[-1L] != 1L) throw Status(400, "not an ES256 P-256 key")
        val publicKey = ecPublicKey(cose[-2L] as ByteArray, cose[-3L] as ByteArray)
        enrollment.used = true
        val endpoint = Endpoint(
            randomId(12), enrollment.email, enrollment.displayName, enrollment.organization, enrollment.user!!,
            credentialId, publicKey, body.get("deviceToken").asString, body.getAsJsonObject("device"),
        )
        endpoints[endpoint.id] = endpoint
        val now = Date()
        val activation = Transaction(
            randomId(12), endpoint, "ACTIVATION", "discouraged", b64url(bytes(32)), now,
            Date(now.time + 600_000), JsonObject(), "",
        )
        transactions[activation.id] = activation
        push(activation, "Activate your account", enrollment.organization)
        return json(200, JsonObject().apply {
            add("_links", JsonObject().apply {
                addProperty("unenroll", "$base/api/endpoints/${endpoint.id}/push")
                addProperty("updateDevice", "$base/api/endpoints/${endpoint.id}/push/device")
            })
        })
    }

    // POST /userconsole/auth/push/{id}/finish
    private fun finishTransaction(tx: Transaction, request: RecordedRequest): MockResponse {
        if (tx.answer != null) throw Status(410, "already answered")
        if (Date().after(tx.expiresAt)) throw Status(410, "request expired")
        val publicKey = JsonParser.parseString(request.body.readUtf8()).asJsonObject.getAsJsonObject("publicKey")
        val endpoint = tx.endpoint
        if (endpoints[endpoint.id] !== endpoint) throw Status(404, "unknown endpoint")
        if (publicKey.get("id").asString != b64url(endpoint.credentialId)) throw Status(401, "unknown credential")
        val response = publicKey.getAsJsonObject("response")
        val clientData = checkClientData(response.get("clientDataJSON").asString, "webauthn.get", tx.challenge)
        val authDataBytes = unb64url(response.get("authenticatorData").asString)
        val authData = AuthData(authDataBytes)
        if (authData.flags and 0x81 != 0x81) throw Status(400, "UP and ED flags required")
        val verified = authData.flags and 0x04 != 0
        // The check is strict even at zero: signCount starts at 0, so a credential that always
        // reports counter 0 is refused. WebAuthn skips the counter check when the stored and
        // received counters are both zero.
        if (authData.counter <= endpoint.signCount) throw Status(401, "counter did not increase")
        val signed = authDataBytes + MessageDigest.getInstance("SHA-256").digest(clientData)
        if (!verify(endpoint.publicKey, signed, unb64url(response.get("signature").asString))) {
            throw Status(401, "bad signature")
        }
        if (response.get("userHandle").asString != b64url(endpoint.userId)) throw Status(401, "wrong user")
        val pushTx = authData.extensions?.get("evlerex_pushtx") as? Map<*, *> ?: throw Status(400, "no push extension")
        if (pushTx["type"] != tx.type) throw Status(400, "wrong transaction type")
        val reply = pushTx["reply"] as? String
        if (reply != "ACCEPT" && reply != "DENY") throw Status(400, "no reply")
        // Only an approval needs user verification; a denial is recorded as it comes.
        if (reply == "ACCEPT" && tx.userVerification == "required" && !verified) throw Status(403, "user verification required")
        endpoint.signCount = authData.counter
        tx.userVerified = verified
        tx.answer = reply
        if (tx.type == "ACTIVATION" && reply == "ACCEPT") endpoint.active = true
        return MockResponse().setResponseCode(204)
    }

    // GET /userconsole/auth/push/{id}/details (sign-in or verification)
    private fun details(tx: Transaction, request: RecordedRequest): MockResponse {
        requireSigner(request, null, tx.endpoint)
        return json(200, JsonObject().apply {
            if (tx.type == "VERIFICATION") {
                add("context", tx.context.deepCopy().apply {
                    getAsJsonObject("user").remove("email")
                    remove("location"); remove("ipAddress"); remove("action")
                })
                addProperty("confirmationCode", tx.confirmationCode)
                addProperty("type", tx.type)
            } else {
                add("context", tx.context)
            }
            addProperty("expiresAt", isoDate(tx.expiresAt))
            addProperty("initiatedAt", isoDate(tx.initiatedAt))
        })
    }

    // POST /userconsole/auth/push/pending
    private fun pending(request: RecordedRequest): MockResponse {
        val asked = JsonParser.parseString(request.body.readUtf8()).asJsonObject.getAsJsonArray("push_endpoints")
        val now = Date()
        val found = JsonArray()
        asked.map { it.asJsonObject }.forEach { pair ->
            val endpoint = endpoints.values.firstOrNull {
                b64url(it.userId) == pair.get("user_id").asString && hex(it.credentialId) == pair.get("credential_id").asString
            } ?: return@forEach
            transactions.values
                .filter { it.endpoint === endpoint && it.type == "AUTHENTICATION" && it.answer == null && now.before(it.expiresAt) }
                .sortedBy { it.initiatedAt }
                .forEach { tx ->
                    found.add(JsonObject().apply {
                        addProperty("credentialId", hex(endpoint.credentialId))
                        addProperty("payloadUrl", "$base/userconsole/auth/push/${tx.id}/payload")
                        addProperty("expiresAt", isoDate(tx.expiresAt))
                    })
                }
        }
        return json(200, JsonObject().apply { add("pendingAuth", found) })
    }

    // GET /userconsole/auth/push/{id}/payload
    private fun payload(tx: Transaction, request: RecordedRequest): MockResponse {
        requireSigner(request, null, tx.endpoint)
        val data = pushData(tx, "Sign-in request", tx.endpoint.organization)
        return json(200, JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("AuthPush", true)
                add("_links", JsonParser.parseString(data.getValue("_links")))
                addProperty("body", data["body"])
                add("publicKey", JsonParser.parseString(data.getValue("publicKey")).asJsonObject.apply {
                    addProperty("timeout", tx.expiresAt.time - tx.initiatedAt.time)
                })
                addProperty("title", data["title"])
            })
            add("details", JsonObject().apply {
                add("context", tx.context)
                addProperty("expiresAt", isoDate(tx.expiresAt))
                addProperty("id", tx.id)
                addProperty("initiatedAt", isoDate(tx.initiatedAt))
                addProperty("type", tx.type)
            })
        })
    }

    // POST /api/endpoints/{id}/push/device
    private fun updateDevice(endpoint: Endpoint, request: RecordedRequest): MockResponse {
        val raw = request.body.readByteArray()
        requireSigner(request, raw, endpoint)
        val body = JsonParser.parseString(String(raw)).asJsonObject
        endpoint.device = body.getAsJsonObject("device")
        endpoint.deviceToken = body.get("deviceToken").asString
        return json(200, JsonObject().apply { addProperty("id", endpoint.id) })
    }

    // GET /api/endpoints/{id}/push/config
    private fun config(endpoint: Endpoint, request: RecordedRequest): MockResponse {
        requireSigner(request, null, endpoint)
        return json(200, JsonObject().apply {
            addProperty("endpoint_id", endpoint.id)
            addProperty("organization_id", hex(MessageDigest.getInstance("SHA-256").digest(endpoint.organization.toByteArray())).take(24))
            addProperty("user_id", hex(endpoint.userId))
            addProperty("is_push_totp_merged", endpoint.pushTotpMerged)
        })
    }

    // POST /api/endpoints/{id}/push/totp
    private fun totp(endpoint: Endpoint, request: RecordedRequest): MockResponse {
        val raw = request.body.readByteArray()
        requireSigner(request, raw, endpoint)
        val asked = JsonParser.parseString(String(raw)).asJsonObject.get("endpoint_id").asString
        if (asked != endpoint.id) throw Status(400, "endpoint mismatch")
        if (!endpoint.pushTotpMerged) throw Status(403, "TOTP is not merged for this user")
        val secret = endpoint.totpSecret ?: base32(bytes(20)).also { endpoint.totpSecret = it }
        return json(200, JsonObject().apply {
            addProperty("issuer", endpoint.organization)
            addProperty("secret", secret)
            addProperty("email", endpoint.email)
        })
    }

    // DELETE /api/endpoints/{id}/push
    private fun unenroll(endpoint: Endpoint, request: RecordedRequest): MockResponse {
        requireSigner(request, null, endpoint)
        endpoints.remove(endpoint.id)
        transactions.values.removeIf { it.endpoint === endpoint }
        return MockResponse().setResponseCode(204)
    }

    // ---- checks ----

    private fun checkClientData(encoded: String, type: String, challenge: String): ByteArray {
        val raw = unb64url(encoded)
        val clientData = JsonParser.parseString(String(raw)).asJsonObject
        if (clientData.get("type").asString != type) throw Status(400, "wrong client data type")
        if (clientData.get("challenge").asString != challenge) throw Status(400, "wrong challenge")
        if (clientData.get("origin").asString != base) throw Status(400, "wrong origin")
        return raw
    }

    /** Checks Date, Digest and the signature of a signed request, made by the endpoint's key. */
    private fun requireSigner(request: RecordedRequest, body: ByteArray?, endpoint: Endpoint) {
        val authorization = request.getHeader("Authorization") ?: throw Status(401, "unsigned")
        val fields = authorization.removePrefix("Signature ").split(",").associate {
            it.substringBefore("=").trim() to it.substringAfter("=").trim('"')
        }
        val signer = endpoints.values.firstOrNull { b64url(it.credentialId) == fields["keyId"] }
            ?: throw Status(401, "unknown key")
        if (signer !== endpoint) throw Status(403, "not this endpoint's key")
        if (fields["algorithm"] != "es256" || fields["headers"] != "date digest") throw Status(401, "bad signature fields")
        val date = request.getHeader("Date") ?: throw Status(401, "no date")
        val sent = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(date)
        if (Math.abs(sent.time - System.currentTimeMillis()) > 300_000) throw Status(401, "date out of range")
        val authority = request.getHeader("Host") ?: request.getHeader(":authority")
        val subject = body ?: "https://$authority${request.path}".toByteArray()
        val digest = "SHA-256=" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(subject))
        if (request.getHeader("Digest") != digest) throw Status(401, "digest mismatch")
        val signature = Base64.getDecoder().decode(fields["signature"] ?: throw Status(401, "no signature"))
        if (!verify(signer.publicKey, "date: $date\ndigest: $digest".toByteArray(), signature)) {
            throw Status(401, "bad signature")
        }
    }

    private fun verify(key: ECPublicKey, data: ByteArray, der: ByteArray): Boolean =
        try {
            Signature.getInstance("SHA256withECDSA").run {
                initVerify(key)
                update(data)
                verify(der)
            }
        } catch (e: Exception) {
            false
        }

    // ---- pushes ----

    private fun pushData(tx: Transaction, title: String, body: String): Map<String, String> {
        val links = JsonObject().apply {
            addProperty("finish", "$base/userconsole/auth/push/${tx.id}/finish")
            addProperty("details", if (tx.type == "ACTIVATION") null else "$base/userconsole/auth/push/${tx.id}/details")
        }
        val publicKey = JsonObject().apply {
            add("allowCredentials", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", "public-key")
                    addProperty("id", b64url(tx.endpoint.credentialId))
                })
            })
            addProperty("challenge", tx.challenge)
            addProperty("rpId", host)
            add("extensions", JsonObject().apply {
                add("evlerex_pushtx", JsonObject().apply { addProperty("type", tx.type) })
            })
            addProperty("userVerification", tx.userVerification)
        }
        return mapOf(
            "_links" to gson.toJson(links), "publicKey" to gson.toJson(publicKey), "title" to title, "body" to body,
        )
    }

    private fun push(tx: Transaction, title: String, body: String) =
        pushChannel(tx.endpoint.deviceToken, pushData(tx, title, body))

    // ---- encodings ----

    private fun json(code: Int, body: JsonObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun bytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }
    private fun randomId(n: Int) = hex(bytes(n))
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun b64url(b: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    private fun unb64url(s: String) = Base64.getUrlDecoder().decode(s)

    private fun isoDate(date: Date) =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun base32(b: ByteArray): String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (byte in b) {
            buffer = (buffer shl 8) or (byte.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                out.append(alphabet[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        if (bits > 0) out.append(alphabet[(buffer shl (5 - bits)) and 31])
        while (out.length % 8 != 0) out.append('=')
        return out.toString()
    }

    private fun ecPublicKey(x: ByteArray, y: ByteArray): ECPublicKey {
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        val spec = ECPublicKeySpec(ECPoint(BigInteger(1, x), BigInteger(1, y)), params)
        return KeyFactory.getInstance("EC").generatePublic(spec) as ECPublicKey
    }

    /** WebAuthn authenticator data: rpIdHash, flags, counter, attested credential, extensions. */
    private inner class AuthData(data: ByteArray) {
        val flags: Int
        val counter: Long
        var aaguid = ByteArray(0)
        var credentialId: ByteArray? = null
        var coseKey: Map<*, *>? = null
        var extensions: Map<*, *>? = null

        init {
            if (data.size < 37) throw Status(400, "authenticator data too short")
            val rpIdHash = MessageDigest.getInstance("SHA-256").digest(host.toByteArray())
            if (!data.copyOfRange(0, 32).contentEquals(rpIdHash)) throw Status(400, "wrong rpId hash")
            flags = data[32].toInt() and 0xFF
            counter = (33..36).fold(0L) { acc, i -> (acc shl 8) or (data[i].toLong() and 0xFF) }
            var offset = 37
            if (flags and 0x40 != 0) {
                aaguid = data.copyOfRange(offset, offset + 16)
                val length = ((data[offset + 16].toInt() and 0xFF) shl 8) or (data[offset + 17].toInt() and 0xFF)
                credentialId = data.copyOfRange(offset + 18, offset + 18 + length)
                val cbor = Cbor(data, offset + 18 + length)
                coseKey = cbor.read() as Map<*, *>
                offset = cbor.position
            }
            if (flags and 0x80 != 0) {
                val cbor = Cbor(data, offset)
                extensions = cbor.read() as Map<*, *>
                offset = cbor.position
            }
            if (offset != data.size) throw Status(400, "trailing bytes in authenticator data")
        }
    }

    /** Reads the CBOR items WebAuthn uses: integers, byte and text strings, arrays, maps, simple values. */
    private class Cbor(private val data: ByteArray, var position: Int = 0) {
        fun read(): Any? {
            // Indefinite lengths (additional info 31) and tags (major type 6) end in a 400 here,
            // though CBOR defines both.
            val initial = data[position++].toInt() and 0xFF
            val major = initial shr 5
            val info = initial and 31
            val argument = when {
                info < 24 -> info.toLong()
                info in 24..27 -> {
                    val n = 1 shl (info - 24)
                    (0 until n).fold(0L) { acc, _ -> (acc shl 8) or (data[position++].toLong() and 0xFF) }
                }
                else -> throw Status(400, "unsupported CBOR")
            }
            return when (major) {
                0 -> argument
                1 -> -1 - argument
                2 -> data.copyOfRange(position, position + argument.toInt()).also { position += argument.toInt() }
                3 -> String(data, position, argument.toInt(), Charsets.UTF_8).also { position += argument.toInt() }
                4 -> (0 until argument).map { read() }
                5 -> (0 until argument).associate { read() to read() }
                // Floats are not decoded: for additional info 25 to 27 the bytes are read as an
                // integer argument and the item comes back as null, where CBOR defines half,
                // single and double floats.
                7 -> when (info) { 20 -> false; 21 -> true; else -> null }
                else -> throw Status(400, "unsupported CBOR")
            }
        }
    }
}
