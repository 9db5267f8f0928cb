/*
 * Checks that TotpUriParser turns an otpauth URI into an account, taking the issuer, username and
 * secret from the percent-decoded label and query. The account id is the username and the issuer
 * joined by an underscore. A blank period, or a secret with spaces and punctuation, makes parseUri
 * throw InvalidAccountTotpParsingException instead of returning an account.
 */
package app.auth2

import com.evlerex.EvleRex_Protect.core.exceptions.InvalidAccountTotpParsingException
import org.junit.Assert.assertEquals
import org.junit.Test

class TotpUriParserTest {

    @Test
    fun otpauthUriBecomesTotpAccount() {
        val account = TotpUriParser().parseUri(
            "otpauth://totp/Acme%20Corp:alice@example.com?secret=JBFHX9CSUMMI2IFV&issuer=Acme%20Corp&algorithm=SHA1&digits=6&period=30"
        )

        assertEquals("Acme Corp", account.issuer)
        assertEquals("alice@example.com", account.username)
        assertEquals("JBFHX9CSUMMI2IFV", account.secret)
        assertEquals("alice@example.com_Acme Corp", account.accountId)
    }

    @Test
    fun encodedSignsAndSeparatorsStayInTheirValues() {
        val parser = TotpUriParser()
        // Values must be decoded only after the query is split on & and =, so an encoded plus,
        // percent, ampersand or question mark stays inside its own value.
        assertEquals("C++", parser.parseUri("otpauth://totp/Acme:ann?secret=JBFHX9CSUMMI2IFV&issuer=C%2B%2B").issuer)
        assertEquals("100%", parser.parseUri("otpauth://totp/Acme:ann?secret=JBFHX9CSUMMI2IFV&issuer=100%25").issuer)
        val account = parser.parseUri("otpauth://totp/R%26D%3F:ann?secret=JBFHX9CSUMMI2IFV&issuer=R%26D")
        assertEquals(listOf("R&D", "ann", "JBFHX9CSUMMI2IFV"), listOf(account.issuer, account.username, account.secret))
    }

    @Test(expected = InvalidAccountTotpParsingException::class)
    fun nonNumericPeriodIsRejected() {
        // A period with nothing after the equals sign has no number to read, and the parser must
        // reject it.
        TotpUriParser().parseUri("otpauth://totp/Acme:ann?secret=JBFHX9CSUMMI2IFV&period=")
    }

    @Test(expected = InvalidAccountTotpParsingException::class)
    fun malformedSecretIsRejected() {
        TotpUriParser().parseUri("otpauth://totp/Acme:alice?secret=not%20a%20secret!&issuer=Acme")
    }
}
