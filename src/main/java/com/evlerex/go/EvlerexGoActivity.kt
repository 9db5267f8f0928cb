/*
 * The activity runs a short authentication session. On creation it checks identity, binds to and
 * starts JCGoService, and collects eventsRepository events that ask it to show a biometric prompt,
 * get an OAuth ID token, or end the session. Each request starts its own timer: 10 s idle, 30 s
 * biometric or 120 s OIDC. When a timer runs out it calls stopDurt, which unbinds and stops the
 * service, cancels every timer and removes the task. Results go back through the callbacks held in
 * biometricRequest and listener, which come from the events or from the bound service.
 */
package com.evlerex.go

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.action.EventsRepository
import app.action.AuthAction
import app.teldeno.BiometricCallback
import app.teldeno.OAuthResultListener
import app.log.AppLogger
import app.managed.CoreUtils
import app.theme.ThemeModeManager
import com.evlerex.EvleRex_Protect.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evlerex.core_android.core.biometric.BiometricPromptManager
import com.evlerex.go.service.JCGoService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.RedirectUriReceiverActivity

@AndroidEntryPoint
class EvlerexGoActivity : BaseEvlerexGoActivity() {

  companion object

  /**
   * This is assigned only in onServiceConnected, so reading it earlier throws. serviceBound
   * records whether that has happened.
   */
  private lateinit var service: JCGoService
  /**
   * This guards unbindService, because unbinding a connection that is not bound throws
   * IllegalArgumentException.
   */
  private var serviceBound = false

  private var idleJob: Job? = null
  private var oidcJob: Job? = null
  private var biometricJob: Job? = null

  @Inject lateinit var eventsRepository: EventsRepository
  @Inject lateinit var themeModeManager: ThemeModeManager

  /**
   * This is set by a ShowBiometricPrompt event. The success and failure handlers answer it with
   * true or false, and onDestroy answers it with false.
   */
  private var biometricRequest: BiometricCallback? = null
  /**
   * This can come from the service after binding or from an AuthenticateOAuth event. The idToken
   * observer hands each token to whichever listener is set at that moment.
   */
  private var listener: OAuthResultListener? = null
  private var biometricManager: BiometricPromptManager? = null

  private val serviceConnection =
    object : ServiceConnection {
      override fun onServiceConnected(name: ComponentName?, srv: IBinder) {
        AppLogger.logDebugTagged(null, "EvleRexGoActivity: Service Bind Connected")

        // The cast assumes the service's onBind returns its LocalBinder. If it returns any other
        // binder, this throws.
        val binder = srv as JCGoService.LocalBinder
        service = binder.getService()
        serviceBound = true

        // The service may already hold a listener from an earlier request. The activity takes it
        // over, and if it was launched with redirect data it handles that now, because the token
        // needs this callback before it can be delivered.
        if (service.oAuthResultListener != null) {
          listener = service.oAuthResultListener
          AppLogger.logDebugTagged(null, "EvleRexGoActivity: Got callback after bind")
          if (intent?.data != null) handleIntentData()
        }
      }

      override fun onServiceDisconnected(name: ComponentName?) {
        AppLogger.logDebugTagged(null, "EvleRexGoActivity: Service Bind Disconnected")
        serviceBound = false
        // Losing the service connection ends the whole session.
        stopDurt()
      }
    }

  private val viewModel: EvleRexGoViewModel by viewModels()

  /**
   * Cancelling the job stops the 30 s biometric timer, so the session is not stopped after the
   * user has answered.
   */
  private val onBiometricSuccess: (BiometricPrompt.AuthenticationResult?) -> Unit = { _ ->
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Biometric Authentication done successfully")
    biometricRequest?.onResult(true)
    biometricJob?.cancel()
  }

  /**
   * The error code and message are ignored, and any failure is reported to the caller as false.
   */
  private val onBiometricFailure: (Int?, CharSequence) -> Unit = { _, _ ->
    AppLogger.logDebugTagged(null, "EvleRexGoActivity:Biometric Authentication done with failure")
    biometricRequest?.onResult(false)
    biometricJob?.cancel()
  }

  /**
   * Nothing happens if biometricManager is still null. The authenticators allow a strong
   * biometric, with the device PIN, pattern or password as a fallback.
   */
  private fun startBiometricAuth() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Start Biometric Authentication")
    biometricManager?.let {
      it.authenticateWithAuthenticators(
        getString(R.string.biometricTitle),
        getString(R.string.biometricSubtitle),
        BiometricManager.Authenticators.BIOMETRIC_STRONG or
          BiometricManager.Authenticators.DEVICE_CREDENTIAL,
      )
    }
  }

  /**
   * The intent counts as an auth response only if its URI has a code parameter, for example
   * ...?code=abc&state=xyz. In that case the OIDC timer is cancelled first so it cannot end the
   * session mid-exchange. Without a code nothing happens and the timer keeps running.
   */
  private fun handleIntentData() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Handling potential data")
    val data = this.intent.data
    val code = data?.getQueryParameter("code")
    if (code != null) {
      oidcJob?.cancel()
      viewModel.handleAuthResponse(this.intent)
    }
  }

  /**
   * stopDurt launches this while the OIDC timer is still active, to close the open authorization
   * tab.
   */
  private fun openRedirectReceiver() {
    val i = Intent(this, RedirectUriReceiverActivity::class.java)
    this.startActivity(i)
  }

  /**
   * The token does not come back from this call. It arrives through viewModel.idToken, which
   * startEventListeners observes.
   */
  private fun requestIdToken() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Get Id Token")
    viewModel.startOAuthSession(this)
  }

  /**
   * Unlike stopDurt, this does not stop the service. onDestroy still cancels the timers and
   * unbinds.
   */
  private fun openSettingsAndFinish() {
    val intent =
      Intent(Intent.ACTION_VIEW, Uri.parse("com.evlerex.jumpcloudprotect://app/settings/more/settings"))
    intent.addFlags(
      Intent.FLAG_ACTIVITY_CLEAR_TOP or
        Intent.FLAG_ACTIVITY_CLEAR_TASK
    )
    startActivity(intent)
    finishAndRemoveTask()
  }

  private fun initBiometricManager() {
    // The failure handler is passed before the success handler, in the order the constructor is
    // given them here.
    this.biometricManager = BiometricPromptManager(this, onBiometricFailure, onBiometricSuccess)
  }

  /**
   * The dialog cannot be cancelled, so the only way out is Ok, which ends the session.
   */
  private fun showBiometricNotEnabled() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Biometric Not Enabled On Device - Displaying Message")

    val alert =
      MaterialAlertDialogBuilder(this)
        .setTitle("Biometric Not Enabled")
        .setMessage(getString(R.string.biometricNotEnabledMessage))
        .setPositiveButton("Ok") { _, _ -> stopDurt() }
        .setCancelable(false)
        .create()

    alert.show()
    // AlertDialog creates its buttons only when the dialog is shown, so the colour has to be set
    // after show().
    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.accent))
  }

  /**
   * Go To Settings opens the app's settings screen and closes this task. Cancel ends the session.
   */
  private fun showDurtDisabledDialog() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Durt Disabled From Settings - Displaying Message")

    val alert =
      MaterialAlertDialogBuilder(this)
        .setTitle(R.string.durtDisabledTitle)
        .setMessage(getString(R.string.durtDisabledMessage))
        .setPositiveButton("Go To Settings") { _, _ -> openSettingsAndFinish() }
        .setNegativeButton("Cancel") { _, _ -> stopDurt() }
        .setCancelable(false)
        .create()

    alert.show()
    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.accent))
    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.accent))
  }

  private fun startBackgroundService(url: String?) {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Starting Background Service")

    val i =
      Intent(this, JCGoService::class.java).apply {
        // onCreate passes null, so the service receives a null URL extra.
        putExtra("com.evlerex.go.URL", url)
      }

    // The flags are 0, so binding does not create the service. The connection arrives only once
    // startService below, or an earlier start, has the service running.
    this.bindService(i, serviceConnection, 0)

    // shared state kept by the service's companion object
    if (!JCGoService.getServerRunning()) this.startService(i)

    // If the server is not enabled, the idle timer ends the session after 10 s unless a Finish
    // event cancels it first.
    if (!JCGoService.getServerEnabled()) startIdleTimer()
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Background Service started")
  }

  private fun startBiometricTimer() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Starting Biometric timer")
    // These timers use a standalone scope that the activity lifecycle does not cancel. stopDurt,
    // the result handlers and onDestroy cancel them explicitly.
    biometricJob = CoroutineScope(Dispatchers.IO).launch {
      // 30000 ms is 30 s for the user to answer the prompt.
      delay(30000L)
      AppLogger.logDebugTagged(null, "EvleRexGoActivity: Biometric Timed out")
      // stopDurt shows toasts and finishes the activity, so it must run on the main thread.
      withContext(Dispatchers.Main) { stopDurt() }
    }
  }

  private fun startEventListeners() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Start Event Listener")
    // The observer is tied to this activity's lifecycle, so it stops when the activity is
    // destroyed.
    viewModel.idToken.observe(this) { token -> listener?.onResult(token) }

    lifecycleScope.launch {
      // Collection runs only while the activity is at least STARTED. It is cancelled below that
      // state and starts again when the activity returns to STARTED.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        eventsRepository.events.collect { event ->
          when {
            // Retry ends the session, and the log line calls it Finish. The Finish event further
            // down only cancels the idle timer.
            event == AuthAction.Retry -> {
              AppLogger.logDebugTagged(null, "EvleRexGoActivity: Go Events - Finish" )
              stopDurt()
            }

            // The prompt and its 30 s timer start together. A result cancels the timer, and if the
            // timer fires first it ends the session.
            event is AuthAction.ShowBiometricPrompt -> {
              AppLogger.logDebugTagged(null, "EvleRexGoActivity: Go Events - ShowBiometricPrompt")
              biometricRequest = event.biometricCallback
              startBiometricAuth()
              startBiometricTimer()
            }

            event is AuthAction.AuthenticateOAuth -> {
              AppLogger.logDebugTagged(null, "EvleRexGoActivity: Go Events - AuthenticateOAuth")
              listener = event.callback
              requestIdToken()
              startOidcTimer()
            }

            // Dismiss shows the biometric-not-enabled dialog instead of ending the session right
            // away.
            event == AuthAction.Dismiss -> {
              AppLogger.logDebugTagged(null, "EvleRexGoActivity: Go Events - ShowBiometricDisabledMessage" )
              showBiometricNotEnabled()
            }

            // This marks that a request has arrived, so the 10 s idle stop no longer applies.
            event == AuthAction.Finish -> {
              AppLogger.logDebugTagged(null, "EvleRexGoActivity: Go Events - CancelIdleTimer (Received request)")
              idleJob?.cancel()
            }

            event == AuthAction.Reset -> {
              showDurtDisabledDialog()
            }
          }
        }
      }
    }
  }

  private fun startIdleTimer() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Starting Idle timer")
    idleJob = CoroutineScope(Dispatchers.IO).launch {
      delay(10 * 1000L)
      AppLogger.logDebugTagged(null, "EvleRexGoActivity: No Request received. Stopping DURT")
      withContext(Dispatchers.Main) { stopDurt() }
    }
  }

  private fun startOidcTimer() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Starting OIDC timer")

    oidcJob = CoroutineScope(Dispatchers.IO).launch {
      // 120000 ms gives the user 2 minutes to finish signing in through the browser.
      delay(120000L)
      AppLogger.logDebugTagged(null, "EvleRexGoActivity: OIDC Timed out")
      withContext(Dispatchers.Main) { stopDurt() }
    }
  }

  private fun stopBackgroundService() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Stopping Background Service")

    if (serviceBound) {
      this.unbindService(serviceConnection)
    }
    serviceBound = false
    val i = Intent(this, JCGoService::class.java)
    // The service is stopped whether or not it was bound, since it may have been started without a
    // binding ever connecting.
    this.stopService(i)
  }

  private fun stopDurt() {
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: stopping DURT")

    // This is read before the jobs are cancelled below, because a cancelled job reports isActive
    // as false. When the OIDC timer itself calls stopDurt, its job is still active, so the timeout
    // toast and the redirect receiver both appear.
    val isOidcActive = oidcJob?.isActive == true

    if (isOidcActive) {
      AppLogger.logDebugTagged(null, "EvleRexGoActivity: OIDC active, closing auth tab")
      Toast.makeText(this, "Authorization timed out.", Toast.LENGTH_LONG).show()
      openRedirectReceiver()
    }

    stopBackgroundService()

    idleJob?.cancel()
    oidcJob?.cancel()
    biometricJob?.cancel()
    // This finishes the activity and also removes its task from recents.
    finishAndRemoveTask()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: onCreate")

    setContentView(R.layout.activity_evlerex_go)
    // This runs only on API 30 and above. It draws behind the system bars and switches to dark
    // status-bar icons.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false)
      window.insetsController?.setSystemBarsAppearance(
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
      )
    }

    // Without a complete identity the activity exits before it registers listeners or starts the
    // service. onDestroy still runs, but with nothing bound.
    if (!CoreUtils.hasCompleteIdentity(this)) {
      AppLogger.logDebugTagged(null, "EvleRexGoActivity: App not managed, shutting down")
      finishAndRemoveTask()
      return
    }

    // Back ends the session completely rather than just finishing the activity.
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          stopDurt()
        }
      },
    )

    // The biometric manager must exist before events are collected, so that a ShowBiometricPrompt
    // event has a manager to use.
    initBiometricManager()
    viewModel.saveEmm(this)
    startEventListeners()
    startBackgroundService(null)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Any pending biometric caller gets false so it is not left waiting.
    biometricRequest?.onResult(false)
    biometricRequest = null
    listener = null
    // Timers and the binding end with this instance, so a recreated one is not stopped by them.
    idleJob?.cancel()
    oidcJob?.cancel()
    biometricJob?.cancel()
    if (serviceBound) unbindService(serviceConnection)
    serviceBound = false
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Destroyed")
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: onNewIntent")
    // A redirect sent to the running instance arrives here. Unlike handleIntentData, there is no
    // check for a code parameter.
    oidcJob?.cancel()
    viewModel.handleAuthResponse(intent)
  }

  /**
   * Pausing only logs. Timers and the service binding keep running.
   */
  override fun onPause() {
    super.onPause()
    AppLogger.logDebugTagged(null, "EvleRexGoActivity: Paused")
  }
}
