/*
 * Turns an otpauth TOTP URI into an AccountTotp. It strips the scheme prefix, splits the label
 * from the query at "?", decodes both, and fills issuer, username, secret, algorithm, digits and
 * period, with defaults for missing values. The built account's isValid check decides whether it
 * is returned or an InvalidAccountTotpParsingException is thrown.
 */
package app.auth2

import com.evlerex.EvleRex_Protect.core.exceptions.InvalidAccountTotpParsingException
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.TotpDigits
import java.net.URLDecoder

class TotpUriParser {

    /**
     * Splits the query into key/value pairs. For example, "secret=ABC&digits=8" gives {secret=ABC,
     * digits=8}. A part with no "=" maps to an empty value, and a repeated key keeps its last
     * value.
     */
    private fun parseQuery(uriQuery: String): Map<String, String> {
        val dict: MutableMap<String, String> = mutableMapOf()
        for (s in uriQuery.split("&")) {
            val pair = s.split("=")
            val key = pair.getOrElse(0) { "" }
            // Decoded only after the split, so an encoded "&" or "=" stays in its value.
            val value = URLDecoder.decode(pair.getOrElse(1) { "" }.replace("+", "%2B"), "UTF-8")

            dict[key] = value
        }

        return dict
    }

    private fun parseIssuer(uriLabel: String, dict: Map<String, String>): String? {
        // The issuer query parameter wins. Otherwise the label text before the first ":" is used,
        // so "Acme:alice" gives "Acme", and a label without a colon is used whole.
        return dict["issuer"] ?: uriLabel.split(":").firstOrNull()
    }

    /**
     * "Acme: alice" gives "alice" after trimming, and a label without a colon is returned whole.
     */
    private fun parseLabel(uriLabel: String): String? {
        var label: String? = uriLabel
        if (uriLabel.contains(":")) {
            label = uriLabel.split(":").getOrNull(1)
        }

        return label?.trim()
    }

    @Throws(InvalidAccountTotpParsingException::class)
    fun parseUri(uri: String): AccountTotp {
        // If the prefix is absent, the string is used unchanged. Only the first two pieces around
        // "?" are read.
        val components = uri.removePrefix("otpauth://totp/")
            .split("?")

        // The label and each query value are decoded once, after the split. "+" is escaped first
        // so decoding keeps it as a literal plus instead of a space.
        val uriLabel = URLDecoder.decode(components.getOrElse(0) { "" }.replace("+", "%2B"), "UTF-8")
        val uriQuery: String? = components.getOrNull(1)
        // Without a query, every lookup misses and the defaults below apply.
        val qParams = parseQuery(uriQuery ?: "")

        // Only the exact value "8" selects eight digits, and anything else or a missing value
        // gives six.
        val digits = if (qParams["digits"] == "8") TotpDigits.EIGHT else TotpDigits.SIX
        // Period defaults to 30 when absent but throws when present and not a whole number. The
        // accountId joins username and issuer, for example "alice_Acme".
        val totp = AccountTotp(
            issuer = parseIssuer(uriLabel, qParams) ?: "",
            username = parseLabel(uriLabel) ?: "",
            totpUri = uri,
            secret = qParams["secret"] ?: "",
            algorithm = qParams["algorithm"]?.lowercase() ?: "sha1",
            digits = digits,
            period = qParams["period"]?.run { toLongOrNull() ?: throw InvalidAccountTotpParsingException() } ?: 30,
            accountId = (parseLabel(uriLabel) ?: "") + "_" + (parseIssuer(uriLabel, qParams) ?: ""),
            displayName = parseIssuer(uriLabel, qParams) ?: ""
        )

        if (!totp.isValid()) {
            throw InvalidAccountTotpParsingException()
        }

        return totp
    }
}
