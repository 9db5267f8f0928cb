/*
 * Runs the app's real start against local servers and records the first screen. Providers start
 * first. Then the push and sign-in servers start, and both the Go URL and oauthUrl are pointed at
 * the sign-in server before MainActivity is built and given a second of looper time. The decor
 * view is drawn into a bitmap and written out as a PNG, and the texts of shown views are printed.
 * The servers are stopped in finally, even if starting or drawing fails.
 */
package com.evlerex.EvleRex_Protect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.security.prefs.CorePreferences
import com.evlerex.EvleRex_Protect.ui.MainActivity
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.keystore.AndroidKeyStoreStandIn
import standin.push.PushServerStandIn
import standin.signin.SignInServer

/**
 * Starts the app as a user does, under Robolectric (README: `mvn -q test -Dtest=StartApp`):
 * JcApp with its real component, the host stand-ins started and the app's settings pointed at
 * them, then MainActivity on a phone-sized screen. Saves what the first screen shows as
 * target/start-screen.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    companion object {
        // The device's key store, which JcApp's encrypted preferences need as it is created.
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Must run before the activity, so Firebase and ML Kit exist as they would after a process
        // start.
        startManifestProviders(app)
        val push = PushServerStandIn().apply { start() }
        // start() returns the running server, whose baseUrl both settings below use.
        val signIn = SignInServer("user@example.org", "user-1", "CgsMDQ==", app.packageName).start()
        // The Go API and the OIDC provider are the sign-in stand-in.
        CorePreferences(app).setGoUrl(signIn.baseUrl)
        // commit writes synchronously, so the value is in place before MainActivity reads it;
        // apply would write in the background.
        app.getSharedPreferences("core", 0).edit().putString("oauthUrl", signIn.baseUrl).commit()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Lets the frames after the first layout run (pages and texts bound during layout).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            val root = activity.window.decorView
            // The bitmap takes the decor view's laid-out pixel size, set by the w411dp-h891dp
            // qualifier. NATIVE graphics mode makes draw produce real pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // A relative path, so the file lands under target in the directory the test runs from.
            val png = File("target/start-screen.png")
            // PNG is lossless, so the quality value 100 has no effect.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
            println("Visible texts:")
            visibleTexts(root).forEach { println("  $it") }
        } finally {
            // The servers are stopped in the reverse order they were started.
            signIn.stop()
            push.stop()
        }
    }

    /**
     * Walks the tree depth first. A view that is not shown drops its whole subtree. TextView is
     * tested before ViewGroup, so buttons count as texts. Blank texts and other leaf views add
     * nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
