/*
 * Builds WebAuthn client data once, at construction, from a request URL, a challenge and the
 * ceremony type. `encoded` and `hash` come from the same UTF-8 serialization, so they always
 * describe identical bytes.
 */
package com.evlerex.core_android.domain.model.webauthn

import androidx.annotation.Keep
import com.evlerex.core_android.extensions.toBase64Url
import java.security.MessageDigest

class ClientDataJSON(
    detailRequestUrl: String,
    challenge: String,
    type: WebAuthnMethod,
) {
    val encoded: String
    val hash: ByteArray

    @Keep
    data class ClientDataJsonObject(
        val type: String,
        val challenge: String,
        val origin: String,
    )

    enum class WebAuthnMethod(
        val value: String,
    ) {
        CREATE("webauthn.create"),
        GET("webauthn.get"),
    }

    init {
        // Origin is the scheme and host part of the request URL
        val origin = detailRequestUrl.split("/").slice(0..2).joinToString("/")

        val json =
            ClientDataJsonObject(
                type = type.value,
                challenge = challenge,
                origin = origin,
            )
        val jsonString =
            com.google.gson
                .Gson()
                .toJson(json)
        encoded = jsonString.toByteArray(Charsets.UTF_8).toBase64Url()

        hash = MessageDigest.getInstance("SHA-256").digest(jsonString.toByteArray(Charsets.UTF_8))
    }
}
