package app.auth2

import com.evlerex.EvleRex_Protect.core.exceptions.InvalidAccountTotpParsingException
import org.junit.Assert.assertEquals
import org.junit.Test

class TotpUriParserTest {

    @Test
    fun otpauthUriBecomesTotpAccount() {
        val account = TotpUriParser().parseUri(
            "otpauth://totp/Acme%20Corp:alice@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Acme%20Corp&algorithm=SHA1&digits=6&period=30"
        )

        assertEquals("Acme Corp", account.issuer)
        assertEquals("alice@example.com", account.username)
        assertEquals("JBSWY3DPEHPK3PXP", account.secret)
        assertEquals("alice@example.com_Acme Corp", account.accountId)
    }

    @Test(expected = InvalidAccountTotpParsingException::class)
    fun malformedSecretIsRejected() {
        TotpUriParser().parseUri("otpauth://totp/Acme:alice?secret=not%20a%20secret!&issuer=Acme")
    }
}
