/*
 * Sets Robolectric's wall clock to a fixed moment and checks what TotpCodeRefresher writes into
 * the AccountTotp it is given: the six-digit code and the seconds left in the 30 s window. Both
 * refreshCode and forceRefreshAccounts update the account in place.
 */
package app.support

import android.app.Application
import android.os.SystemClock
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The refresher reads the wall clock; instrumenting it and the OTP library lets the test set
// that clock through Robolectric's SystemClock.
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = ["app.support", "dev.turingcomplete.kotlinonetimepassword"]
)
class TotpCodeRefresherTest {

    @Test
    fun codeAndTimeLeftAtFixedMoment() {
        // RFC 6238 SHA-1 seed "12345678901234567890" in base32; at 1234567890 s the 8-digit
        // code is 89005924, so the 6-digit one is 005924, at the start of a 30 s window.
        SystemClock.setCurrentTimeMillis(1_234_567_890_000L)
        val account = AccountTotp(issuer = "Acme", secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ")

        TotpCodeRefresher().refreshCode(account)
        assertEquals("005924", account.otpCode)
        // At the first second of the window the whole 30 s remain.
        assertEquals(30, account.timeLeft)

        // 29 s later is still the same step: 1234567890 / 30 and 1234567919 / 30 both round down
        // to 41152263. The code is unchanged and 30 - 29 = 1 s is left.
        SystemClock.setCurrentTimeMillis(1_234_567_919_000L)
        TotpCodeRefresher().forceRefreshAccounts(listOf(account))
        assertEquals("005924", account.otpCode)
        assertEquals(1, account.timeLeft)
    }
}
