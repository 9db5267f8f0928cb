/*
 * Shows a full-screen, non-cancelable dialog that processes one pending authentication or
 * verification push request. In onCreateView the first non-null input (intent bundle, then remote
 * message, then parsed queue model) goes to the view model. The fragment then observes its view
 * states. On success it hands the push model to the host's ActionListener and dismisses after half
 * a second. On error it passes a failure message to the result callback, dismisses, and tells the
 * queue listener the action is done. Both listeners come from the host context in onAttach and are
 * cleared in onDetach.
 */
package com.evlerex.EvleRex_Protect.ui.authentication

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import app.auth2.AuthRequestBase
import app.auth2.PushModel
import app.databinding.PendingLoginRequestBinding
import resources.AppStrings
import app.di.AppTheme
import app.log.AppLogger
import app.navigation.logScreenView
import app.notification.queue.NotificationQueueListener
import app.ui.AlertConfig
import com.google.firebase.messaging.RemoteMessage
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushNotificationAction
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PendingLoginRequestFragment(
    private var message: RemoteMessage? = null,
    private var bundle: Bundle? = null,
    private var notificationQueueModel: AuthRequestBase? = null,
    private var notificationQueueListener: NotificationQueueListener? = null,
) : BasePendingLoginRequestFragment() {

    companion object PendingLoginRequestFragmentFactory {
        fun createWithMessage(message: RemoteMessage): PendingLoginRequestFragment {
            return PendingLoginRequestFragment(message = message)
        }

        fun createWithBundle(bundle: Bundle): PendingLoginRequestFragment {
            return PendingLoginRequestFragment(bundle = bundle)
        }

        fun createWithQueueModel(notificationQueueModel: AuthRequestBase): PendingLoginRequestFragment {
            return PendingLoginRequestFragment(notificationQueueModel = notificationQueueModel)
        }
    }

    private var binding: PendingLoginRequestBinding? = null
    private val viewModel: PendingLoginRequestViewModel by viewModels()

    private var resultCallback: ((AlertConfig) -> Unit)? = null
    private var actionListener: ActionListener? = null

    init {
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // dismiss calls made when a view state arrives.
        isCancelable = false
    }

    /**
     * Implemented by the hosting context, which receives the push model of a successful request.
     */
    interface ActionListener {
        fun onAction(pushModel: PushModel)
    }

    /** Returns the correct toolbar title resource for the push action type, or null if unknown. */
    @StringRes
    private fun toolbarTitleForAction(actionType: String?): Int? = when {
        // For example, a value equal to the AUTHENTICATION action yields
        // authentication_request_title. Any other value, including null, yields null.
        actionType == PushNotificationAction.AUTHENTICATION.action -> AppStrings.authentication_request_title
        actionType == PushNotificationAction.VERIFICATION.action -> AppStrings.verification_request_title
        else -> null
    }

    private fun observeNotificationHandling() {
        viewModel.viewState.observe(this) { viewState ->
            when (viewState) {
                is PendingLoginRequestViewModel.ViewState.LoadingState -> {
                }

                is PendingLoginRequestViewModel.ViewState.Success -> {
                    // A success state with a null push model still dismisses the dialog but
                    // notifies no listener.
                    viewState.pushModel?.let { actionListener?.onAction(it) }
                    // The main-looper handler waits 500 ms before dismissing. Allowing state loss
                    // avoids an exception if the host has already saved its state by then.
                    Handler(Looper.getMainLooper()).postDelayed({
                        dismissAllowingStateLoss()
                    }, 500)
                }

                is PendingLoginRequestViewModel.ViewState.Error -> {
                    // The callback receives the failure message before the dialog is dismissed,
                    // and the queue listener is told afterwards.
                    dismissWithResult(AppStrings.request_failed_message)
                    AppLogger.logInfo("Notification Queue: Notification Action is done after error in pending Login Request Screen")
                    notificationQueueListener?.onNotificationActionDone()
                }
            }
        }
    }

    /**
     * Has the view model resolve the action type from the active input,
     * then shows the matching toolbar title.
     */
    private fun observeToolbarTitle() {
        // Unlike the input handling in onCreateView, this passes all three inputs at once and lets
        // the view model decide which one to read.
        viewModel.checkNotificationActionType(bundle = bundle, message = message, notificationQueueModel = notificationQueueModel)

        viewModel.notificationType.observe(this) { actionType ->
            val titleResId = toolbarTitleForAction(actionType as? String)
            if (titleResId != null) {
                binding?.toolbar?.setTitle(getString(titleResId))
            }
        }
    }

    private fun applyWindowInsetsListener() {
        // Without an inflated binding, no insets listener is installed.
        val binding = binding ?: return
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { _, insets ->
            applyWindowInsets(binding, insets)
        }
    }

    private fun applyWindowInsets(
        binding: PendingLoginRequestBinding,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // The system-bar top inset pads the app bar, and the bottom inset pads the container.
        // Returning CONSUMED stops child views from also applying these insets.
        val insetsBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.appBarLayout.setPadding(
            binding.appBarLayout.paddingLeft,
            insetsBar.top,
            binding.appBarLayout.paddingRight,
            binding.appBarLayout.paddingBottom
        )

        binding.container.setPadding(
            binding.container.paddingLeft,
            binding.container.paddingTop,
            binding.container.paddingRight,
            insetsBar.bottom
        )

        return WindowInsetsCompat.CONSUMED
    }

    private fun dismissWithResult(messageRes: Int) {
        val alertConfig = AlertConfig(
            messageRes = messageRes
        )
        // A null callback only skips the notification; the dialog is still dismissed.
        resultCallback?.invoke(alertConfig)
        dismissAllowingStateLoss()
    }

    fun setResultCallback(callback: ((AlertConfig) -> Unit)?) {
        resultCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Listeners are taken only from a context that implements the interfaces. Otherwise the
        // actionListener stays null and the constructor's queue listener is kept.
        if (context is NotificationQueueListener) {
            notificationQueueListener = context
        }
        if (context is ActionListener) {
            actionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreenView(PendingLoginRequestFragment::class.java.simpleName)
        setStyle(STYLE_NORMAL, AppTheme.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The binding must exist before the observers run, because the toolbar title is set
        // through it.
        binding = PendingLoginRequestBinding.inflate(inflater, container, false)

        observeNotificationHandling()

        // The inputs are checked in a fixed order, so a bundle wins over a message, and the queue
        // model is used only when both are null.
        if (bundle != null) {
            bundle?.let { viewModel.handleNotificationIntent(it) }
        } else if (message != null) {
            message?.let { viewModel.handleRemoteMessage(it) }
        } else {
            notificationQueueModel?.let { viewModel.handleParsedNotification(it) }
        }

        observeToolbarTitle()

        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        // Both are cleared so the fragment keeps no reference to a detached host.
        notificationQueueListener = null
        actionListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installed here because the binding is only created in onCreateView.
        applyWindowInsetsListener()
    }
}
