/*
 * Decodes a TOTP secret's URL-encoded issuer after first turning each plus sign into %2B, so
 * URLDecoder keeps it as a literal plus instead of a space. For example, A+B%20C decodes to A+B C.
 */
package app.totp

import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpSecret
import java.net.URLDecoder

internal fun TotpSecret.getEmailIssuerLabel(): String {
    val encodedIssuer = this.issuer.replace("+", "%2B")
    val decodedIssuer = URLDecoder.decode(encodedIssuer, Charsets.UTF_8.name())
    return "${this.email}_$decodedIssuer"
}

internal fun TotpSecret.getDecodedIssuer(): String {
    val encodedIssuer = this.issuer.replace("+", "%2B")
    return URLDecoder.decode(encodedIssuer, Charsets.UTF_8.name())
}
