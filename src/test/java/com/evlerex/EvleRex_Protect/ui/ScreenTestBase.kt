/*
 * Gives the screen tests one way to start MainActivity under Robolectric, run its main looper
 * until asynchronous work has landed, and reach the fragment the navigation host shows. The class
 * hook installs AndroidKeyStoreStandIn once per class, and each test calls startManifestProviders
 * before it launches. Every test must start its activity through launch so that controller is set
 * and closeActivity can tear it down. The MainActivity extensions all look up nav_host_fragment,
 * so they only work after launch has returned.
 */
package com.evlerex.EvleRex_Protect.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TermsPrefs
import app.prefs.WhatsNewPrefs
import com.evlerex.EvleRex_Protect.R
import com.evlerex.EvleRex_Protect.startManifestProviders
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.keystore.AndroidKeyStoreStandIn

// What the screen tests share: MainActivity started as JcApp starts it, waiting for it and reading it.
abstract class ScreenTestBase {
    companion object {
        /**
         * A JUnit BeforeClass method has to be static, which JvmStatic gives this companion
         * function; it runs once before the first test of each subclass.
         */
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreStandIn.install()
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Null until launch runs, and it holds only the last activity launched in a test.
     */
    protected var controller: ActivityController<MainActivity>? = null

    /**
     * Runs before every test and so ahead of any launch.
     */
    @Before
    fun providers() = startManifestProviders(app)

    // A theme change recreates every live activity, so none outlives its test.
    @After
    fun closeActivity() {
        // The null-checked chain does nothing for tests that never called launch.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * whatsNewSeen follows termsAccepted unless it is given, so launch(termsAccepted = false) also
     * leaves the what's-new screen unseen.
     */
    protected fun launch(
        termsAccepted: Boolean = true,
        whatsNewSeen: Boolean = termsAccepted,
        intent: Intent? = null,
    ): MainActivity {
        // The preferences are written before the activity is built, so MainActivity finds them on
        // its first start.
        if (termsAccepted) TermsPrefs().markTermsAccepted(app)
        if (whatsNewSeen) WhatsNewPrefs().markWhatsNewSeen(app)
        // setup drives create, start, resume and visible, and idle then runs what those steps
        // posted.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    /**
     * Runs only tasks already queued on the main looper; it does not wait for other threads, which
     * is what waitFor is for.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Background work (Room, coroutines on IO) lands on the main looper a little later.
    protected fun waitFor(what: String, check: () -> Boolean) {
        // Up to 500 rounds of 20 ms give about ten seconds before failing; the check follows idle
        // so that results posted from other threads are seen.
        repeat(500) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    protected fun MainActivity.nav() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The non-null assertion throws when the host shows no destination yet.
     */
    protected fun MainActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * False when the graph has no current destination.
     */
    protected fun MainActivity.at(destination: Int) = nav().currentDestination?.id == destination

    protected fun MainActivity.rows(): RecyclerView = screen().requireView().findViewById(R.id.list)

    protected fun <T : View> MainActivity.view(id: Int): T = screen().requireView().findViewById(id)

    /**
     * Submits the manual-entry form without waiting; each caller waits for the outcome it expects.
     */
    protected fun MainActivity.submitByHand(name: String, secret: String) {
        nav().navigate(R.id.manual_entry_fragment)
        idle()
        view<TextView>(R.id.inputText).text = name
        view<TextView>(R.id.secondInputText).text = secret
        view<View>(R.id.formSubmitButton).performClick()
    }

    protected fun MainActivity.addTotpByHand(name: String, secret: String) {
        submitByHand(name, secret)
        // Waits for exactly one row, so it assumes the list was empty before.
        waitFor("the list after adding") { at(R.id.accounts_fragment) && rows().adapter?.itemCount == 1 }
    }
}
