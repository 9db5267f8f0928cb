/*
 * Hosts the app's navigation graph under a toolbar and bottom bar, and runs the queue of push
 * login requests. Requests reach the view model from launch or new intent extras, from local
 * broadcasts carrying a RemoteMessage, and from the pending-request fetch in onResume. The view
 * model queues them, and this activity shows one at a time, using currentNotification and the
 * attached fragments to tell whether one is still open. Each finished request calls
 * onNotificationActionDone, which clears currentNotification and dequeues the next. The toolbar's
 * search field and persisted TOTP toggle are shown only on the accounts screen.
 */
package com.evlerex.EvleRex_Protect.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.auth2.AuthRequestBase
import app.auth2.PushAuthentication
import app.auth2.PushModel
import app.auth2.PushVerification
import app.databinding.ToolbarNavBinding
import resources.AppStrings
import resources.AppTheme
import resources.ToolbarColors
import resources.DrawableIds
import resources.MenuResources
import resources.NavGraphResources
import resources.ViewIds
import app.log.AppLogger
import app.notification.parse.BaseNotification
import app.notification.queue.NotificationQueueListener
import app.support.DeepLinkRouter
import app.ui.AlertConfig
import app.ui.NotificationHelper
import app.util.logScreenView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestFragment
import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestFragment
import com.evlerex.EvleRex_Protect.ui.scan.EnrollmentSuccessFragment
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@AndroidEntryPoint
class MainActivity : BaseMainActivity(), NotificationQueueListener,
    PendingLoginRequestFragment.ActionListener,
    EnrollmentSuccessFragment.AccountNavigation
    {
        // Injected by Hilt; it is read only at the end of onCreate, after super.onCreate, to route
        // intent.data against the nav controller.
        @Inject
        lateinit var deepLinkHandler: DeepLinkRouter

    // Inflated in onCreate before setContentView; the alert, progress and inset code all reach
    // views through it, so none of them may run before onCreate assigns it.
    private lateinit var binding: ToolbarNavBinding
    // True only while FLAG_SECURE is set because the window lost focus; onWindowFocusChanged
    // clears the flag on regaining focus only in that case, and onResume resets it because it
    // clears the flag itself.
    private var secureFlagPending = false

    // Kept from onCreateOptionsMenu so setMenuItemsVisible can change items later; while it is
    // null, only menuVisible is recorded.
    private var optionsMenu: Menu? = null
    // Last visibility requested for the search and TOTP items, changed only through
    // setMenuItemsVisible; onCreateOptionsMenu reapplies it, and the search collapse handler
    // checks it before showing the TOTP item again.
    var menuVisible = false
        private set

    val viewModel: MainActivityViewModel by viewModels()

    // Most recent snackbar from showAlert; each new alert replaces the reference, and the returned
    // dismiss lambdas read this field when they run, not when they are created.
    private var snackbar: Snackbar? = null

    // Assigned from Firebase.analytics in onCreate and null before that.
    var analytics: FirebaseAnalytics? = null
        private set
    // Assigned in registerNotificationReceiver; onDestroy checks isInitialized before
    // unregistering it.
    private lateinit var notificationReceiver: BroadcastReceiver

    // Registered as a property initializer, so it exists before the activity starts, as the
    // Activity Result API requires. Only a denial is acted on, by showing the denial snackbar; a
    // grant needs no further step.
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            showAlert(binding.root, AlertConfig(AppStrings.notification_permission_denied))
        }
    }

    // showTotp true gives ic_totp_visible and a checked item, false gives ic_totp_hidden and
    // unchecked; onTotpMenuItemClicked later reads this checked state as the current value.
    private fun updateMenuItemIcon(item: MenuItem, showTotp: Boolean) {
        item.icon = if (!showTotp) ContextCompat.getDrawable(this, DrawableIds.ic_totp_hidden) else
            ContextCompat.getDrawable(
                this,
                DrawableIds.ic_totp_visible
            )
        item.isChecked = showTotp
    }

    // Returns true as soon as a LoginRequestFragment or PendingLoginRequestFragment is attached or
    // currentNotification is set; onNewNotificationAdded uses this to hold new requests back.
    private fun hasNotificationInProgress(): Boolean {
        AppLogger.logInfo("Notification Queue: Checking if any notification is still processing")
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is LoginRequestFragment || fragment is PendingLoginRequestFragment
                || viewModel.currentNotification != null
            ) {
                AppLogger.logInfo("Notification Queue: Notification is still processing, we should wait until it is done")
                return true
            }
        }
        AppLogger.logInfo("Notification Queue: No Notification is still processing")
        return false
    }

    // Hands the launch extras to the view model only when both _links and publicKey are present;
    // notificationButtonAction may be null and is passed through unchanged.
    private fun processLaunchIntent() {
        val bundle = intent.extras
        bundle?.let {
            val buttonAction = it.getString("notificationButtonAction")
            if (it.containsKey("_links") && it.containsKey("publicKey")) {
                viewModel.handleBundle(it, buttonAction, this)
            }
        }
    }

    // Reselecting the accounts or requests tab pops the back stack to that tab's destination
    // without removing it (inclusive is false), so a second tap returns to the top of the tab.
    private fun setupBottomNavigation(navController: NavController) {
        val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottom_nav_view)
        bottomNav.setOnItemReselectedListener { item ->
            when (item.itemId) {
                ViewIds.accounts_fragment -> navController.popBackStack(ViewIds.accounts_fragment, false)
                ViewIds.requests_fragment -> navController.popBackStack(ViewIds.requests_fragment, false)
            }
        }
        // Runs on every destination change. It syncs the checked tab, hides the bottom bar on the
        // six listed destinations, and shows the search and TOTP items only on the accounts
        // screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateBottomNavSelection(destination.id)

            val isAboutScreen = destination.id == ViewIds.about_fragment
            val isProgressing = destination.id == ViewIds.progress_fragment
            val isTermsOfService = destination.id == ViewIds.terms_of_service_fragment
            val isAddAccountFaqScreen = destination.id == ViewIds.add_account_faq_fragment
            val isCameraPermissionScreen = destination.id == ViewIds.camera_permission_fragment
            val isWhatsNewScreen = destination.id == ViewIds.whats_new_fragment

            bottomNav.visibility = if (isAboutScreen || isProgressing || isTermsOfService ||
                isAddAccountFaqScreen || isCameraPermissionScreen || isWhatsNewScreen
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The action bar is hidden on only two destinations, a smaller set than the bottom
            // bar, so About, progress, camera permission and What's New keep the toolbar.
            if (destination.id != ViewIds.terms_of_service_fragment && destination.id != ViewIds.add_account_faq_fragment) {
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
            setMenuItemsVisible(destination.id == ViewIds.accounts_fragment)
        }
    }

    // The listed destinations check the first bottom menu item and every other destination checks
    // the second; for example account_detail_fragment checks index 0 and requests_fragment checks
    // index 1.
    private fun updateBottomNavSelection(destinationId: Int) {
        when (destinationId) {
            ViewIds.scan_fragment,
            ViewIds.account_detail_fragment,
            ViewIds.accounts_fragment,
            ViewIds.manual_entry_fragment,
            ViewIds.about_fragment,
            ViewIds.whats_new_fragment,
            ViewIds.camera_permission_fragment,
            ViewIds.progress_fragment -> binding.bottomNavView.menu.getItem(0).isChecked = true

            else -> binding.bottomNavView.menu.getItem(1).isChecked = true
        }
    }

    // While search is expanded, the toolbar takes a surface color and the TOTP item is hidden.
    // Every query change is sent to the view model.
    private fun setupSearchMenu(menu: Menu) {
        val searchItem = menu.findItem(ViewIds.action_search)
        val totpItem = menu.findItem(ViewIds.action_totp)

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true lets the expansion proceed.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                if (isDarkMode()) {
                    binding.toolbar.background =
                        ContextCompat.getDrawable(baseContext, ToolbarColors.surface_dark)
                } else {
                    binding.toolbar.background =
                        ContextCompat.getDrawable(baseContext, ToolbarColors.surface_light)
                }
                totpItem.isVisible = false
                return true
            }

            // Collapsing restores the toolbar background: in light mode that is toolbar_background
            // rather than the surface_light used while expanded, and in dark mode surface_dark
            // stays.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                if (isDarkMode()) {
                    binding.toolbar.background =
                        ContextCompat.getDrawable(baseContext, ToolbarColors.surface_dark)
                } else {
                    binding.toolbar.background =
                        ContextCompat.getDrawable(baseContext, ToolbarColors.toolbar_background)
                }

                // The TOTP item is re-shown only when the current destination allows menu items;
                // invalidateOptionsMenu rebuilds the menu through onCreateOptionsMenu, which
                // reapplies menuVisible and the saved TOTP icon.
                if (menuVisible) {
                    invalidateOptionsMenu()
                    totpItem.isVisible = true
                }
                return true
            }
        })

        // If the action view is not a SearchView, the expand listener above stays set but no
        // styling or query listener is attached.
        val searchView = searchItem.actionView as? SearchView ?: return
        styleSearchView(searchView)
        searchView.queryHint = getString(AppStrings.search_hint)
        // Both calls keep the field open as a text box showing the hint instead of collapsing to
        // an icon.
        searchView.isIconified = false
        searchView.setIconifiedByDefault(false)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; searching
            // already happens on each change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change, including clearing the field to an empty string, starts a new
                // search; a null text is skipped.
                newText?.let { viewModel.startSearching(it) }
                return false
            }
        })
    }

    // Reads the persisted TOTP state, so a rebuilt menu shows the saved choice.
    private fun setupTotpMenuItem(menu: Menu) {
        val totpItem = menu.findItem(ViewIds.action_totp)
        val isTotpEnabled = viewModel.getTotpState(this)
        updateMenuItemIcon(totpItem, isTotpEnabled)
    }

    private fun isDarkMode(): Boolean {
        // Masks uiMode down to the night bits; only UI_MODE_NIGHT_YES counts as dark, so NIGHT_NO
        // and NIGHT_UNDEFINED both give false.
        return when (baseContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
    }

    // Same key test as processLaunchIntent; onCreate uses it to postpone the What's New check
    // while a launch login request is handled, leaving that check to onNotificationActionDone.
    private fun hasLoginExtras(): Boolean {
        val bundle = intent.extras
        return bundle != null && bundle.containsKey("_links") && bundle.containsKey("publicKey")
    }

    // True only when the extra exists and is true; a missing key and a false value both give
    // false.
    private fun isFromSilentActivity(): Boolean {
        val bundle = intent.extras
        return bundle != null && bundle.containsKey("isFromSilentActivity") &&
                bundle.getBoolean("isFromSilentActivity")
    }

    // A non-null list of pending requests is added to the queue, and then all notifications are
    // cancelled through NotificationHelper.
    private fun observePendingAuthorizations() {
        viewModel.pendingAuthEventLive.observe(this) { data ->
            if (data != null) {
                viewModel.addListOfNotifications(data, this)
                NotificationHelper.cancelAllNotifications(this)
            }
        }
    }

    private fun observeShouldShowWhatsNew() {
        viewModel.showWhatsNewLive.observe(this) { shouldShowWhatsNew ->
            if (shouldShowWhatsNew) showWhatsNewFragment()
        }
    }

    // true opens the pending screen for currentNotification, which processNextNotification set
    // just before; false treats the request as finished and calls onNotificationActionDone so the
    // queue keeps moving.
    private fun observeShowLoginRequestFragment() {
        viewModel.showAuthDialogEventLive.observe(this) { shouldShowLoginRequestFragment ->
            if (shouldShowLoginRequestFragment) {
                AppLogger.logInfo("Notification Queue: Show Login Request Pending Screen")
                showLoginRequestPendingScreen(
                    null,
                    null,
                    viewModel.currentNotification
                )
            } else {
                onNotificationActionDone()
            }
        }
    }

    // Token update results are only logged, and Loading is ignored.
    private fun observeUpdateDeviceToken() {
        viewModel.tokenStateLive.observe(this) { state ->
            when (state) {
                is MainActivityViewModel.UiState.Error -> {  AppLogger.logInfo("New_Token_Update: Token not updated")}
                MainActivityViewModel.UiState.Loading -> {}
                is MainActivityViewModel.UiState.Success -> {
                    AppLogger.logInfo("New_Token_Update: Token updated successfully")
                }
                else -> {
                    AppLogger.logInfo("New_Token_Update: observeUpdateDeviceToken -> else")
                }
            }
        }
    }

    // currentNotification is set before checkIfShouldShowAuthDialog, because the
    // showAuthDialogEventLive observer reads viewModel.currentNotification to build the pending
    // screen.
    private fun processNextNotification() {
        // Both callers check isNotificationQueueEmpty first, so this runs only when at least one
        // entry is queued.
        val next = viewModel.dequeueNotification()
        viewModel.currentNotification = next
        viewModel.checkIfShouldShowAuthDialog(next)
    }

    // search_mag_icon and search_plate are internal views of the appcompat SearchView, found
    // through androidx.appcompat.R ids; the magnifier is hidden and cleared, and the plate is
    // colored to match the expanded toolbar.
    private fun styleSearchView(searchView: SearchView) {
        val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        searchIcon.visibility = View.GONE
        searchIcon.setImageDrawable(null)
        val searchPlate = searchView.findViewById<View>(R.id.search_plate)

        if (isDarkMode()) {
            searchPlate.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    ToolbarColors.surface_dark
                )
            )
            searchPlate.background = ContextCompat.getDrawable(baseContext, ToolbarColors.surface_dark)
        } else {
            searchPlate.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    ToolbarColors.surface_light
                )
            )
            searchPlate.background = ContextCompat.getDrawable(this, ToolbarColors.surface_light)
        }
    }


    // Persists the new TOTP visibility through the view model.
    private fun onTotpToggled(showTotp: Boolean) {
        viewModel.saveTotpState(this, showTotp)
    }

    // Local broadcasts stay inside this process. Both actions carry their payload under
    // notificationBundleKey: a RemoteMessage for notificationReceived and a token string for
    // tokenUpdated.
    private fun registerNotificationReceiver() {
        notificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val bundle = intent.extras
                // Intents without an action are ignored.
                val action = intent.action ?: return
                when (action) {
                    "notificationReceived" -> (bundle?.get("notificationBundleKey") as? RemoteMessage)
                        ?.let { notification ->
                            viewModel.handleRemoteMessage(notification, this@MainActivity)
                        }

                    "tokenUpdated" -> {
                        AppLogger.logInfo("New_Token_Update: New Token is received")
                        // A missing or non-string token is skipped, so updateDeviceToken is never
                        // called with null.
                        bundle?.getString("notificationBundleKey")?.let {
                            viewModel.updateDeviceToken(it)
                        }
                    }
                }
            }
        }
        // One filter holds both actions, so a single receiver serves both.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(
            notificationReceiver,
            IntentFilter("notificationReceived").apply { addAction("tokenUpdated") }
        )
    }

    // Gives the top system-bar inset to the app bar as top padding and the bottom inset to the
    // container as bottom padding, keeping their other paddings. Returning CONSUMED stops child
    // views from adding the same space again. For example, a 24 px status bar and a 48 px
    // navigation bar become 24 px of app bar top padding and 48 px of container bottom padding.
    private fun setupWindowInsets() {
        val contentView = findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.appBarLayout.setPadding(
                binding.appBarLayout.paddingLeft, systemBars.top,
                binding.appBarLayout.paddingRight, binding.appBarLayout.paddingBottom
            )
            binding.container.setPadding(
                binding.container.paddingLeft,
                binding.container.paddingTop,
                binding.container.paddingRight, systemBars.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

    }

    private fun checkIntentExtras() {
        processLaunchIntent()
    }

    // The start destination is accounts when checkIfTermsVersionIsChecked returns true and terms
    // of service otherwise; the intent extras become the start destination's arguments.
    private fun setupNavGraph() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(NavGraphResources.main_navigation)

        if (viewModel.checkIfTermsVersionIsChecked(this)) {
            graph.setStartDestination(ViewIds.accounts_fragment)
        } else {
            graph.setStartDestination(ViewIds.terms_of_service_fragment)
        }
        navHostFragment.navController.setGraph(graph, intent.extras)
    }

    // updateMenuItemIcon flips isChecked before it is read, so the saved value is the new state.
    // For example, a checked item becomes unchecked with the hidden icon, and false is saved.
    private fun onTotpMenuItemClicked(item: MenuItem) {
        updateMenuItemIcon(item, !item.isChecked)
        onTotpToggled(item.isChecked)
    }


    // The flag is recorded first so that a menu created later applies it; when hiding, an expanded
    // search view is collapsed so it does not stay open after leaving the accounts screen.
    private fun setMenuItemsVisible(show: Boolean) {
        menuVisible = show
        optionsMenu?.findItem(ViewIds.action_totp)?.isVisible = show
        val searchItem = optionsMenu?.findItem(ViewIds.action_search)
        searchItem?.isVisible = show
        if (!show) {
            searchItem?.let { item -> MenuItemCompat.collapseActionView(item) }
        }
    }

    // The first non-null source wins: bundle, then remoteMessage, then the queue model. With all
    // three null, nothing is shown. The fragment is added without a container and reports its
    // result as a snackbar.
    private fun showLoginRequestPendingScreen(
        bundle: Bundle?,
        remoteMessage: RemoteMessage?,
        notificationQueueModel: AuthRequestBase?
    ) {
        val fragment = when {
            bundle != null -> PendingLoginRequestFragment.createWithBundle(bundle)
            remoteMessage != null -> PendingLoginRequestFragment.createWithMessage(remoteMessage)
            notificationQueueModel != null -> PendingLoginRequestFragment.createWithQueueModel(
                notificationQueueModel
            )

            else -> null
        }
        fragment?.apply {
            setResultCallback { alertConfig ->
                showAlert(this@MainActivity.binding.root, alertConfig)
            }
            // Back presses and outside taps do not dismiss it, so the request stays on screen
            // until the fragment itself finishes.
            isCancelable = false
            // commitAllowingStateLoss lets the add go through even after state was saved, for
            // example when a broadcast arrives while the activity is stopped; the transaction can
            // then be lost on restore.
            supportFragmentManager.beginTransaction()
                .add(this, null)
                .commitAllowingStateLoss()
        }
    }

    private fun showWhatsNewFragment() {
        val fragment = WhatsNewFragment.newInstance(false)

        // Prevent duplicate fragment if already added
        if (supportFragmentManager.findFragmentByTag("WhatsNew") == null) {
            supportFragmentManager.beginTransaction()
                .add(fragment, "WhatsNew")
                .commitAllowingStateLoss()
        }
    }

    // Skipped when opened from the silent activity; otherwise the view model decides and answers
    // through showWhatsNewLive.
    private fun checkWhatsNewIfNeeded() {
        if (!isFromSilentActivity()) {
            viewModel.checkIfWeShouldShowWhatsNewScreen(this)
        }
    }

    // Selects the requests tab and then navigates to home_fragment; onNewIntent calls this when
    // shouldGoBackToDisplay is true.
    fun navigateToHome() {
        selectRequestsTab()
        findNavController(ViewIds.nav_host_fragment).navigate(ViewIds.home_fragment)
    }


    // Refetches account configs, the same call onResume makes.
    override fun onDone() {
        viewModel.fetchAccountConfigs(this)
    }


    // The fragment type follows the PushModel subtype, and any other subtype does nothing. The
    // action comes from currentNotification only when that is a BaseNotification; otherwise null
    // is passed.
    override fun onAction(pushModel: PushModel) {
        if (pushModel is PushAuthentication) {
            val action = (viewModel.currentNotification as? BaseNotification)?.action

            val authFragment = LoginRequestFragment.createAuthenticationFragment(
                pushModel, action
            )
            // The fragment's result comes back as a snackbar on the root view.
            authFragment.resultCallback = { alertConfig ->
                showAlert(binding.root, alertConfig)
            }
            supportFragmentManager.beginTransaction()
                .add(authFragment, null)
                .commitAllowingStateLoss()
        } else if (pushModel is PushVerification) {
            val action = (viewModel.currentNotification as? BaseNotification)?.action

            val verificationFragment = LoginRequestFragment.createVerificationFragment(
                pushModel, action
            )
            verificationFragment.resultCallback = { alertConfig ->
                showAlert(binding.root, alertConfig)
            }
            supportFragmentManager.beginTransaction()
                .add(verificationFragment, null)
                .commitAllowingStateLoss()
        }
    }

    // currentNotification is cleared first so that hasNotificationInProgress no longer counts the
    // finished request. The queue only advances while isNotificationQueueEmpty() is false.
    override fun onNotificationActionDone() {
        AppLogger.logInfo("Notification Queue: onNotificationActionDone called in MainActivity")
        viewModel.currentNotification = null
        if (!viewModel.isNotificationQueueEmpty()) {
            AppLogger.logInfo("Notification Queue: onNotificationActionDone checking new remote Notification to process from the queue")
            processNextNotification()
        }

        // Runs after every finished request, including the one that hasLoginExtras held back at
        // launch.
        checkWhatsNewIfNeeded()
    }

    // A new entry starts processing only when no request fragment is attached and
    // currentNotification is null; otherwise it waits in the queue for onNotificationActionDone.
    override fun onNewNotificationAdded() {
        AppLogger.logInfo("Notification Queue: onNewNotificationAdded called in MainActivity")
        if (!hasNotificationInProgress()) {
            if (!viewModel.isNotificationQueueEmpty()) {
                AppLogger.logInfo("Notification Queue: onNewNotificationAdded checking new remote Notification to process from the queue")
                processNextNotification()
            }
        }
    }

    // Setting selectedItemId fires the item selection listener that setupWithNavController
    // installed, so this also navigates to the tab.
    fun selectRequestsTab() {
        binding.bottomNavView.selectedItemId = ViewIds.requests_fragment
    }

    // Toggles binding.list rather than the given view.
    override fun hideProgressBar(contextView: View) {
        binding.list.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 35 and above, an activity recreated from saved state is laid out behind the
        // system bars.
        if (savedInstanceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        // On API 31 and above, the splash screen library is installed before super.onCreate; below
        // that, the splash theme is set before super.onCreate so the window starts with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        } else {
            // For Android 11 and below, set the theme as splash theme
            setTheme(AppTheme.splash)
        }

        super.onCreate(savedInstanceState)


        analytics = Firebase.analytics

        // Logs the screen view together with the device id from the view model.
        logScreenView("Main Activity Started with Protect Id: " + viewModel.getDeviceId(this))
        AppLogger.logInfo("App launch")
        // binding must exist before setContentView and before setupWindowInsets, which reads its
        // views.
        binding = ToolbarNavBinding.inflate(layoutInflater)

        // Enable edge-to-edge
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            )
        )


        // With edge-to-edge enabled, content draws under the transparent system bars, so the
        // insets listener installed next supplies the padding.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        setupWindowInsets()

        val bottomNav: BottomNavigationView = binding.bottomNavView
        // findNavController needs the content view, so it comes after setContentView;
        // setupNavGraph then sets the graph on this same controller.
        val navController = findNavController(ViewIds.nav_host_fragment)
        setupNavGraph()
        // These three destinations are top level, so the toolbar shows no up arrow on them.
        val appBarConfig = AppBarConfiguration(
            setOf(ViewIds.accounts_fragment, ViewIds.whats_new_fragment, ViewIds.requests_fragment)
        )

        setupBottomNavigation(navController)
        setupActionBarWithNavController(navController, appBarConfig)
        bottomNav.setupWithNavController(navController)

        // The receiver is registered before the intent is processed and the observers are
        // attached, so broadcasts sent from here on reach the view model.
        registerNotificationReceiver()
        checkIntentExtras()
        // Passing true means the rationale snackbar is not shown at launch; only the system
        // request can appear.
        checkNotificationPermission(binding.root, true)
        // Observers are attached after the launch extras were handed over; LiveData delivers its
        // current value once the activity starts, so results produced during onCreate are still
        // observed.
        observeUpdateDeviceToken()
        observePendingAuthorizations()
        observeShowLoginRequestFragment()
        observeShouldShowWhatsNew()

        // With login extras, What's New waits until that request finishes.
        if (!hasLoginExtras()) {
            checkWhatsNewIfNeeded()
        }

        // Deep links in intent.data are routed against the nav controller.
        deepLinkHandler.route(intent.data, navController, this)
    }

    // optionsMenu is stored before setMenuItemsVisible, which works through it; menuVisible may
    // have been set by a destination change before the menu existed.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuResources.main_menu, menu)
        setupSearchMenu(menu)
        optionsMenu = menu
        setupTotpMenuItem(menu)
        setMenuItemsVisible(menuVisible)
        return super.onCreateOptionsMenu(menu)
    }


    // Uses the same key test as processLaunchIntent, but on the new intent; shouldGoBackToDisplay
    // set to true also navigates home.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (bundle != null) {
            val buttonAction = bundle.getString("notificationButtonAction")
            if (bundle.containsKey("_links") && bundle.containsKey("publicKey")) {
                viewModel.handleBundle(bundle, buttonAction, this)
            }
            if (bundle.containsKey("shouldGoBackToDisplay") && bundle.getBoolean("shouldGoBackToDisplay")) {
                navigateToHome()
            }
        }
    }

    // The TOTP toggle is handled here and still passed to super; other items go straight to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.action_totp) {
            onTotpMenuItemClicked(item)
        }
        return super.onOptionsItemSelected(item)
    }

    // FLAG_SECURE keeps the window content out of screenshots and the recent-apps preview while
    // paused.
    override fun onPause() {
        super.onPause()
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests pending authorizations, which come back through
        // pendingAuthEventLive, and refreshes account configs before FLAG_SECURE and the pending
        // marker are cleared.
        viewModel.getPendingAuthorizationRequests()
        viewModel.fetchAccountConfigs(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        secureFlagPending = false
    }

    // The receiver is dropped with this activity, so a recreated one is the only one handling
    // messages.
    override fun onDestroy() {
        // The isInitialized check covers a destroy that happens before
        // registerNotificationReceiver ran.
        if (::notificationReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        }
        super.onDestroy()
    }

    // The nav controller handles up first; super runs only if it could not.
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(ViewIds.nav_host_fragment).navigateUp() || super.onSupportNavigateUp()
    }

    // Losing focus sets FLAG_SECURE and marks it as pending; regaining focus clears the flag only
    // when it was set here, so the flag set in onPause stays until onResume.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            secureFlagPending = true
        } else if (secureFlagPending) {
            secureFlagPending = false
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    // Builds a new snackbar anchored above the bottom bar; the action button is added only when
    // both onButtonPress and buttonTextRes are set. The returned lambda dismisses whichever
    // snackbar is current when it is called, which may be a newer one.
    override fun showAlert(contextView: View, alertConfig: AlertConfig): () -> Unit {
        snackbar = Snackbar.make(contextView, alertConfig.messageRes, alertConfig.length)
        alertConfig.onButtonPress?.let { onButtonPress ->
            alertConfig.buttonTextRes?.let { buttonText ->
                snackbar?.setAction(buttonText) { onButtonPress() }
            }
        }

        snackbar?.setAnchorView(ViewIds.bottom_nav_view)
        snackbar?.show()
        return { snackbar?.dismiss() }
    }

    // Dismisses the current snackbar now and returns a lambda that dismisses whichever one is
    // current later.
    override fun hideAlert(contextView: View): () -> Unit {
        snackbar?.dismiss()
        return { snackbar?.dismiss() }
    }

    override fun showProgressBar(contextView: View) {
        binding.list.visibility = View.VISIBLE
    }

    // Below API 33 this returns null at once. With the grant missing and a rationale due, callers
    // other than MainActivity get an indefinite snackbar whose button opens the system settings,
    // plus its dismiss lambda; MainActivity gets null and no snackbar. With no rationale due, the
    // system request is launched and any denial is reported through permissionLauncher. Every
    // other path returns null.
    override fun checkNotificationPermission(
        contextView: View,
        isFromMainActivity: Boolean
    ): (() -> Unit)? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    val alertConfig = AlertConfig(
                        messageRes = AppStrings.notification_permission_rationale,
                        buttonTextRes = AppStrings.open_settings,
                        length = Snackbar.LENGTH_INDEFINITE,
                        onButtonPress = {
                            startActivity(Intent(Settings.ACTION_SETTINGS))
                        }
                    )
                    if (!isFromMainActivity) return showAlert(binding.root, alertConfig)
                } else {
                    permissionLauncher.launch(permission)
                }
            }
        }
        return null
    }
}
