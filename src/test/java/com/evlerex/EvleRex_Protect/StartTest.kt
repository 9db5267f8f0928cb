/*
 * Checks that the Hilt component and the worker factory are wired in. It then marks the terms
 * accepted before starting the providers and MainActivity, so that navigation lands on the
 * accounts destination. Last, it requests the list's view model through the fragment, to show the
 * fragment's default factory can build it.
 */
package com.evlerex.EvleRex_Protect

import android.os.Looper
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponent
import app.prefs.TermsPrefs
import com.evlerex.EvleRex_Protect.ui.MainActivity
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListFragment
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ViewIds
import standin.keystore.AndroidKeyStoreStandIn

// JcApp builds its real component and MainActivity, started again once the terms are accepted,
// opens on the accounts list (the fresh-install terms screen is ScreensTest's first-run test).
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        // JcApp's injection opens the encrypted preferences, whose master key is in the key store.
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun startsWithItsComponentAndOpensOnTheAccountsOnceTermsAreAccepted() {
        val app = RuntimeEnvironment.getApplication() as JcApp
        // generatedComponent is the component JcApp builds. Being an AppComponent shows that the
        // app's real graph is in use.
        assertTrue(app.generatedComponent() is AppComponent)
        // WorkManager has to use HiltWorkerFactory so that workers with injected constructors can
        // be created.
        assertTrue(app.workManagerConfiguration.workerFactory is HiltWorkerFactory)

        // This must happen before the activity is built, or the first-run terms screen would
        // become the start destination.
        TermsPrefs().markTermsAccepted(app)
        startManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs the posted navigation, so currentDestination is set when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        assertEquals(ViewIds.accounts_fragment, host.navController.currentDestination?.id)

        // The list's view model has only an injecting constructor: the fragment's Hilt factory
        // builds it from the component.
        val fragment = host.childFragmentManager.primaryNavigationFragment as AccountsListFragment
        assertNotNull(ViewModelProvider(fragment)[AccountsListViewModel::class.java])
    }
}
