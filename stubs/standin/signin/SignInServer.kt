/*
 * Stands in for the sign-in services the Go flow talks to, on loopback HTTP: the OIDC provider
 * (/oauth2/auth, /oauth2/token) and the Go API (/api/nonce, /api/register/mobile, /api/access).
 * It answers from the requests and the state they create: authorization codes bound to PKCE and
 * nonce, single-use nonces, devices registered with their key per user, durts and sessions issued.
 * One user account signs in here (email, subject); registrations are accepted for one organization.
 */
package standin.signin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.fusionauth.jwt.domain.JWT
import io.fusionauth.jwt.ec.ECVerifier
import io.fusionauth.jwt.hmac.HMACSigner
import io.fusionauth.jwt.hmac.HMACVerifier
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import standin.integrity.DeviceIntegrityService

/**
 * Every request goes through one handler that dispatches on the path, and any exception becomes a
 * 400 whose body carries the exception text. The state is meant to be built up in order. Authorize
 * stores a code that the token endpoint removes on first use. Nonce issues five-minute nonces that
 * registration and access each consume once through the integrity check. Register stores the
 * device key and issues the durt, and access then requires an assertion signed with that key and
 * carrying the latest durt before it records a session.
 */
class SignInServer(
    private val email: String,
    private val subject: String,
    private val organizationId: String,
    private val packageName: String,
) {
    private class AuthCode(val clientId: String, val redirectUri: String, val nonce: String?, val challenge: String)
    private class Device(val deviceId: String, val key: PublicKey)

    private val random = SecureRandom()
    private val key = ByteArray(32).also { random.nextBytes(it) }
    private val codes = ConcurrentHashMap<String, AuthCode>()
    private val nonces = ConcurrentHashMap<String, Long>()
    private val devices = ConcurrentHashMap<String, Device>()
    private val durts = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Sessions issued by /api/access: session to the code challenge and state it answers. */
    val sessions = ConcurrentHashMap<String, Pair<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                when (exchange.requestURI.path) {
                    "/oauth2/auth" -> authorize(exchange)
                    "/oauth2/token" -> token(exchange)
                    "/api/nonce" -> respond(exchange, 200, Gson().toJson(newNonce()))
                    "/api/register/mobile" -> register(exchange)
                    "/api/access" -> access(exchange)
                    else -> respond(exchange, 404, "")
                }
            } catch (e: Exception) {
                respond(exchange, 400, Gson().toJson(mapOf("error" to e.toString())))
            }
        }
    }

    fun start(): SignInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** A durt for this user signed with this server's key, as /register/mobile issues it. */
    fun issueDurt(lifetimeSeconds: Long): String {
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        val jwt = JWT().setIssuer(baseUrl).setSubject(subject).setIssuedAt(now)
            .setExpiration(now.plusSeconds(lifetimeSeconds)).addClaim("email", email)
        return JWT.getEncoder().encode(jwt, HMACSigner.newSHA256Signer(key)).also { durts[subject] = it }
    }

    private fun randomId(): String = ByteArray(24).also { random.nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun newNonce(): String = randomId().also { nonces[it] = System.currentTimeMillis() + 300_000 }

    private fun takeNonce(nonce: String?): Boolean = nonce != null && (nonces.remove(nonce) ?: 0) > System.currentTimeMillis()

    private fun query(raw: String?): Map<String, String> = (raw ?: "").split("&").filter { it.contains("=") }
        .associate { it.substringBefore("=").decode() to it.substringAfter("=").decode() }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    private fun body(exchange: HttpExchange) = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun respond(exchange: HttpExchange, code: Int, body: String, contentType: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * A real OIDC provider authenticates the user and checks client_id and redirect_uri against
     * registered clients before redirecting. This stub does neither: it issues a code at once for
     * its single fixed account and accepts any client_id and any redirect_uri.
     */
    private fun authorize(exchange: HttpExchange) {
        val q = query(exchange.requestURI.rawQuery)
        val redirectUri = q["redirect_uri"]
        val challenge = q["code_challenge"]
        if (q["response_type"] != "code" || q["client_id"] == null || redirectUri == null || challenge == null ||
            q["code_challenge_method"] != "S256") {
            return respond(exchange, 400, "{\"error\":\"invalid_request\"}")
        }
        val code = randomId()
        codes[code] = AuthCode(q.getValue("client_id"), redirectUri, q["nonce"], challenge)
        val state = q["state"]?.let { "&state=" + java.net.URLEncoder.encode(it, "UTF-8") } ?: ""
        exchange.responseHeaders.add("Location", "$redirectUri?code=$code$state")
        respond(exchange, 302, "")
    }

    private fun token(exchange: HttpExchange) {
        val form = query(body(exchange))
        val code = form["code"]?.let { codes.remove(it) }
        val verifier = form["code_verifier"] ?: ""
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        if (form["grant_type"] != "authorization_code" || code == null || code.redirectUri != form["redirect_uri"] ||
            code.challenge != challenge || (form["client_id"] ?: code.clientId) != code.clientId) {
            return respond(exchange, 400, "{\"error\":\"invalid_grant\"}")
        }
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        val idToken = JWT().setIssuer(baseUrl).setSubject(subject).setAudience(code.clientId).setIssuedAt(now)
            .setExpiration(now.plusMinutes(10)).addClaim("email", email).addClaim("auth_time", now.toEpochSecond())
            .also { jwt -> code.nonce?.let { jwt.addClaim("nonce", it) } }
        respond(exchange, 200, Gson().toJson(mapOf(
            "access_token" to randomId(), "token_type" to "Bearer", "expires_in" to 600, "refresh_token" to randomId(),
            "id_token" to JWT.getEncoder().encode(idToken, HMACSigner.newSHA256Signer(key)),
        )))
    }

    /** The integrity token must come from the device service, for this app and this nonce. */
    private fun integrityValid(integrity: JsonObject?): Boolean {
        val nonce = integrity?.get("nonce")?.asString ?: return false
        val verdict = DeviceIntegrityService.verify(integrity.get("token")?.asString ?: return false) ?: return false
        val hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(nonce.toByteArray()))
        return verdict.getString("requestHash") == hash && verdict.getString("packageName") == packageName &&
            integrity.get("package_name")?.asString == packageName && takeNonce(nonce)
    }

    private fun register(exchange: HttpExchange) {
        val request = JsonParser.parseString(body(exchange)).asJsonObject
        val idToken = try {
            JWT.getDecoder().decode(request.get("token").asString, HMACVerifier.newVerifier(key))
        } catch (e: Exception) {
            return respond(exchange, 401, "{\"error\":\"invalid id token\"}")
        }
        if (idToken.subject != subject) return respond(exchange, 401, "{\"error\":\"unknown user\"}")
        if (request.get("org_id")?.asString != organizationId) return respond(exchange, 403, "{\"error\":\"unknown organization\"}")
        if (!integrityValid(request.getAsJsonObject("integrity"))) return respond(exchange, 403, "{\"error\":\"integrity\"}")
        val jwk = request.getAsJsonObject("duk").getAsJsonArray("keys")[0].asJsonObject
        val params = java.security.AlgorithmParameters.getInstance("EC")
            .apply { init(ECGenParameterSpec("secp256r1")) }.getParameterSpec(java.security.spec.ECParameterSpec::class.java)
        val coordinate = { name: String -> BigInteger(1, Base64.getUrlDecoder().decode(jwk.get(name).asString)) }
        val key = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(coordinate("x"), coordinate("y")), params))
        devices[subject] = Device(request.get("device_id").asString, key)
        respond(exchange, 200, Gson().toJson(mapOf("durt" to issueDurt(3600))))
    }

    private fun access(exchange: HttpExchange) {
        val assertion = body(exchange)
        val device = devices[subject] ?: return respond(exchange, 401, "")
        val jwt = try {
            JWT.getDecoder().decode(assertion, ECVerifier.newVerifier(device.key))
        } catch (e: Exception) {
            return respond(exchange, 401, "")
        }
        val durt = jwt.getString("durt")
        val durtValid = durt == durts[subject] && try {
            JWT.getDecoder().decode(durt, HMACVerifier.newVerifier(key)).subject == jwt.subject
        } catch (e: Exception) {
            false
        }
        if (!durtValid) return respond(exchange, 401, "")
        val lifetime = jwt.expiration.toEpochSecond() - jwt.issuedAt.toEpochSecond()
        @Suppress("UNCHECKED_CAST")
        val integrity = JsonParser.parseString(Gson().toJson(jwt.getObject("integrity"))).asJsonObject
        if (lifetime > 60 || jwt.audience?.toString()?.contains("access.example") != true ||
            jwt.getString("jti") != jwt.getString("nonce") || integrity.get("nonce")?.asString != jwt.getString("nonce") ||
            !integrityValid(integrity) || jwt.getObject("uv")?.toString()?.contains("applied=true") != true) {
            return respond(exchange, 403, "")
        }
        val session = randomId()
        sessions[session] = jwt.getString("code_challenge") to jwt.getString("state")
        respond(exchange, 200, Gson().toJson(mapOf("durt" to issueDurt(3600), "session" to session)))
    }
}
