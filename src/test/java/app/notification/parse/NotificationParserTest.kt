/*
 * Feeds NotificationParser Firebase RemoteMessages carrying JSON strings under _links and
 * publicKey, and checks which typed notification comes back. The type inside publicKey's
 * extensions selects the class. A missing finish link or an unknown type gives null. A
 * notification that Gson reads without its publicKey reports itself invalid through isValid.
 */
package app.notification.parse

import android.app.Application
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationParserTest {

    /**
     * Builds a data-only message. links defaults to a finish link and a details link, and type
     * goes into the evlerex_pushtx extension, where the parser reads it.
     */
    private fun push(type: String, links: String = """{"finish":"https://push.example/tx/1/finish","details":"https://push.example/userconsole/auth/push/tx1/details"}""") =
        RemoteMessage.Builder("device").setData(
            mapOf(
                "_links" to links,
                "publicKey" to """{"allowCredentials":[{"type":"public-key","id":"cred1"}],"challenge":"abc","rpId":"push.example","extensions":{"evlerex_pushtx":{"type":"$type"}},"userVerification":"discouraged"}""",
                "title" to "Sign in", "body" to "Approve?"
            )
        ).build()

    @Test
    fun pushLinksAndPublicKeyBecomeTypedNotification() {
        val parser = NotificationParser()

        assertTrue(parser.parseMessage(push("ACTIVATION")) is ActivationNotification)
        val auth = parser.parseMessage(push("AUTHENTICATION")) as AuthenticationNotification
        assertEquals("https://push.example/tx/1/finish", auth._links.finish)
        // url is the details link, while the finish link stays in _links.
        assertEquals("https://push.example/userconsole/auth/push/tx1/details", auth.url)
        assertEquals("push.example", auth.publicKey.rpId)
        assertEquals("cred1", auth.publicKey.allowCredentials[0].id)
        assertTrue(parser.parseMessage(push("VERIFICATION")) is VerificationNotification)
    }

    @Test
    fun pushWithoutFinishLinkOrWithUnknownTypeIsDropped() {
        val parser = NotificationParser()

        // The type is known here, yet a link object with no finish link still makes the parser
        // return null.
        assertNull(parser.parseMessage(push("AUTHENTICATION", links = """{"details":null}""")))
        assertNull(parser.parseMessage(push("ENROLLMENT")))
        // A stored request read back by reflection may lack its publicKey; it is then not valid.
        val links = """{"_links":{"finish":"https://push.example/tx/1/finish"}}"""
        // Gson leaves a field null when it is missing from the JSON, whatever the field's Kotlin
        // type, so both notification types must check it.
        assertFalse(Gson().fromJson(links, VerificationNotification::class.java).isValid())
        assertFalse(Gson().fromJson(links, AuthenticationNotification::class.java).isValid())
    }
}
