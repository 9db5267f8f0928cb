package com.evlerex.EvleRex_Protect.ui.authentication

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationAction
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.UserVerificationConfig
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewFragment
import com.evlerex.core_android.core.biometric.BiometricPromptManager
import app.auth2.PushAuthentication
import app.auth2.PushModel
import app.auth2.PushVerification
import app.databinding.LoginRequestBinding
import resources.AppStrings
import app.di.AppTheme
import app.di.DrawableIds
import app.log.AppLogger
import app.navigation.logScreenView
import app.notification.queue.NotificationQueueListener
import app.ui.AlertConfig
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import app.biometric.BiometricEducationFragment

@AndroidEntryPoint
class LoginRequestFragment() : BaseLoginRequestFragment(),
    BiometricEducationFragment.UseFingerPrintClickListener {

    init {
        // The dialog cannot be closed by back or an outside touch, so every exit goes through a
        // path that also calls onNotificationActionDone.
        isCancelable = false
    }

    /*
    *
    * Properties
    *
    * */

    /** Data Binding between view & controller */
    private var binding: LoginRequestBinding? = null

    /** view model holding the login request states */
    private val viewModel by viewModels<LoginRequestViewModel>()

    /** holds user verification configuration value retrieved from Push Authentication notification */
    private lateinit var userVerificationConfig: String

    /** holds the object that is related to certain fragment */
    lateinit var pushModel: PushModel

    /* notification listener implemented in the activity or the fragment that calls this fragment
       used to notify the Notification Queue that this notification is done */
    private var notificationListener: NotificationQueueListener? = null

    private lateinit var biometricPromptManager: BiometricPromptManager
    /** biometric education dialog fragment */
    private lateinit var educationFragment: BiometricEducationFragment
    /** holds the action type like accept, deny*/
    private var action: String? = null

    /** callback declaration used to be called with status to notify the listener of login request states*/
    var resultCallback: ((alertConfig: AlertConfig) -> Unit)? = null

    // Constants
    private val timeFormat: String = "h:mm a"

    /*
    *
    * Companion Factory
    *
    * */

    /** Factory methods creating the fragment for a push authentication or a push verification */
    companion object Factory  {
        /**
         * Create a new fragment for push authentication
         * @param pushAuthentication push model to display
         * @return new instance of LoginRequestFragment
         */
        fun createAuthenticationFragment(pushAuthentication: PushAuthentication, action: String?): LoginRequestFragment =
            LoginRequestFragment(pushAuthentication, action)

        /**
         * Create a new fragment for push verification
         * @param pushVerification push model to display
         * @return new instance of LoginRequestFragment
         */
        fun createVerificationFragment(pushVerification: PushVerification, action: String?): LoginRequestFragment =
            LoginRequestFragment(pushVerification, action)
    }

    /** Creates the fragment for the given push model and the action to apply to it */
    constructor(pushModel: PushModel, action: String?) : this() {
        this.pushModel = pushModel
        this.action = action
    }

    /*
    *
    *   Lifecycle methods
    *
    * */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement NotificationQueueListener.
        notificationListener = context as NotificationQueueListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreenView(this.javaClass.simpleName)
        // The style must be set before the dialog and its view are created.
        setStyle(STYLE_NORMAL, AppTheme.FULL_SCREEN_DIALOG_THEME)
        initBiometricPromptManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginRequestBinding.inflate(
            /* inflater = */ inflater,
            /* parent   = */ container,
            /* attachToParent = */ false
        )
        AppLogger.logInfo("Authentication: User Entered the Login Request Screen")
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so views are not held after destruction; every access below is
        // null-safe.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no callback reaches a detached host.
        notificationListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        // pushModel is only set through the factory constructor. When the system recreates the
        // fragment with the no-arg constructor, it stays uninitialized, so the dialog closes and
        // the queue is told it is done instead of stalling.
        if (this::pushModel.isInitialized) {
            initializeRequest()
        } else {
            dismissAllowingStateLoss()
            AppLogger.logInfo("Notification Queue: Notification Action is done from Login Request Screen, calling onNotificationActionDone")
            notificationListener?.onNotificationActionDone()
        }
    }

    /**
     * UseFingerPrintClickListener implementation.
     */
    override fun onUseFingerPrintClick() {
        // Recording the education as shown makes proceedWithApproval skip straight to
        // handleApproval next time.
        viewModel.setBiometricEducationShown(requireContext())
        handleApproval()
    }

    /*
    *
    *   Private fun - divide methods into logical scopes that get called in order
    *
    * */

    /** Prepare the Dialog window */
    private fun setupWindowInsets() {
        val b = binding ?: return

        ViewCompat.setOnApplyWindowInsetsListener(b.container) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply top padding to the AppBar so the toolbar sits below the status bar.
            b.appBarLayout.setPadding(
                b.appBarLayout.paddingLeft,
                systemBars.top,
                b.appBarLayout.paddingRight,
                b.appBarLayout.paddingBottom
            )

            // Apply bottom padding to the content container so content is not hidden above the nav bar.
            b.container.setPadding(
                b.container.paddingLeft,
                b.container.paddingTop,
                b.container.paddingRight,
                systemBars.bottom
            )

            // Consuming the insets stops them reaching child views, so the padding is applied only
            // here.
            WindowInsetsCompat.CONSUMED
        }
    }

    /** Prepare the initial data and observers the fragment needs */
    private fun initializeRequest() {
        if (parseUserVerificationConfig()) bindRequestViews()
        observeLoginState()
    }


    /** Observe the view model and emits different states according to the job done
     * the methods should be called here is the methods that should be called when the states change.
     * */
    private fun observeLoginState() {
        this.viewModel.status.observe(
            /* owner = */ viewLifecycleOwner
        ) { state ->
            when(state){
                is LoginRequestViewModel.UiState.Error -> {
                    AppLogger.logInfo("Authentication: Error Occurred while approving or denying request")
                    // The loader is hidden before showResultMessage dismisses the dialog.
                    setLoadingVisible(isVisible = false)
                    showResultMessage(state.error)
                }
                is LoginRequestViewModel.UiState.Success -> {
                    setLoadingVisible(isVisible = false)
                    handleFinishStatus(state.finishStatus)
                }
                LoginRequestViewModel.UiState.Processing -> {
                    // The loading view covers the screen while the choice is being sent.
                    setLoadingVisible(isVisible = true)
                }
                else -> { /* No-Op */ }
            }
        }

        this.viewModel.whatsNewShown.observe(
            /* owner = */ viewLifecycleOwner
        ) { isShown ->
            if (isShown) {
                showWhatsNewFragment(shouldFinishActivity = true)
            } else {
                // When What's New is not shown, the host activity is closed after a quick action.
                activity?.finish()
            }
        }
    }

    /*
     * Changes the visibility of login progress dialog
     * @param isVisible , the visibility of the progress state
     * */
    private fun setLoadingVisible(isVisible: Boolean) {
        binding?.loadingView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * returns the time the request was initiated at, formatted as local time
     * @return formatted time
     * */
    private fun formatInitiatedAt(): CharSequence {

        val date: String = when(pushModel) {
            is PushAuthentication -> (pushModel as PushAuthentication).initiatedAt
            is PushVerification -> (pushModel as PushVerification).initiatedAt
            else -> ""
        }
        // initiatedAt is read as a zone-less ISO date-time and treated as UTC. For example, 14:05
        // UTC on a device at UTC+2 is shown as "4:05 PM".
        val dateTime = LocalDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME)
        val instant = dateTime.toInstant(ZoneOffset.UTC)
        return try {
            val localTime = instant
                .atZone(ZoneId.systemDefault())
                .toLocalTime()
            localTime.format(
                DateTimeFormatter.ofPattern(timeFormat)
            )
        } catch (e: Exception) {
            // If the zone conversion fails, the unconverted UTC time is shown.
            val localTime = dateTime.toLocalTime()
            localTime.format(
                DateTimeFormatter.ofPattern(timeFormat)
            )
        }
    }

    /*
     *
     * Updates the Dialog title
     *
     * */
    private fun setRequestTitle(orgName: String?) {
        if (pushModel is PushAuthentication) {
            val pushObject = (pushModel as PushAuthentication)
            val action = pushObject.authAction

            when(action) {
                PushAuthenticationAction.LOGIN -> {
                    val sb = SpannableStringBuilder().apply {
                        append(getString(AppStrings.logInRequestTitle) + "\n")
                        // The bold span starts after the newline and covers the leading space, the
                        // name and the question mark.
                        val start = length
                        append(" $orgName?")
                        // Style the orgName boldly
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding?.titleText?.text = sb
                }
                PushAuthenticationAction.PASSWORD_RESET -> {
                    binding?.titleText?.text = getString(AppStrings.passwordResetRequestTitle)
                }
                else -> {
                    binding?.titleText?.text = getString(AppStrings.generalRequest)
                }
            }


        } else if (pushModel is PushVerification) {
            // For verifications the title comes from requestTitle, so the argument passed in is
            // not used.
            val pushModel = pushModel as PushVerification
            val content = pushModel.requestTitle
            binding?.titleText?.text = content
        }
    }

    private fun getRequestTitle(): String {
        var title = getString(AppStrings.generalRequest)
        if (pushModel is PushAuthentication) {
            title = when((pushModel as PushAuthentication).authAction) {
                PushAuthenticationAction.LOGIN -> getString(AppStrings.loginRequest)
                PushAuthenticationAction.PASSWORD_RESET -> getString(AppStrings.passwordResetRequest)
                else -> {
                    getString(AppStrings.generalRequest)
                }
            }
        } else if (pushModel is PushVerification) {
            title = (pushModel as PushVerification).resourceName
        }
        return title
    }

    /*
    *
    * Based on the result, it will show a toast/modal message and close the dialog
    *
    * */
    private fun showResultMessage(messageResId: Int) {

        val alertConfig = AlertConfig(messageResId)

        // The callback receives the error before the dialog closes and the queue moves on.
        resultCallback?.invoke(alertConfig)
        showToastMessage(messageResId)
        // State-loss-tolerant dismissal because results can arrive after the host has saved its
        // state.
        dismissAllowingStateLoss()
        AppLogger.logInfo("Notification Queue: Notification Action is done from Login Request Screen, calling onNotificationActionDone")
        notificationListener?.onNotificationActionDone()
    }

    /*
    *
    * Handles the finish status of the request
    *
    * */
    private fun handleFinishStatus(finishStatus: LoginRequestViewModel.FinishStatus) {


        // Every branch except BIOMETRICDISABLED dismisses here. BIOMETRICDISABLED returns early
        // without notifying the queue; that happens later from the alert's OK button, so the queue
        // waits until the user acknowledges.
        val result = when(finishStatus){
            LoginRequestViewModel.FinishStatus.APPROVED -> {
                dismissAllowingStateLoss()
                AppLogger.logInfo("Authentication: User Approved the request and it is approved successfully")
                AlertConfig(AppStrings.requestApproved)
            }

            LoginRequestViewModel.FinishStatus.DENIED -> {
                dismissAllowingStateLoss()
                AppLogger.logInfo("Authentication: User denied the request and it is denied successfully")
                AlertConfig(AppStrings.requestDenied)
            }

            LoginRequestViewModel.FinishStatus.TIMEOUT -> {
                dismissAllowingStateLoss()
                AppLogger.logInfo("Authentication: Request Timeout or no internet connection")
                AlertConfig(AppStrings.requestTimeout)
            }
            LoginRequestViewModel.FinishStatus.BIOMETRICDISABLED -> {
                AppLogger.logInfo("Authentication: User is not enabling Biometric and the biometric option is need. So the authentication is automatically denied")
                showBiometricNotEnabledDialog()
                return
            }
        }

        // The queue is notified before the toast and the result callback run.
        AppLogger.logInfo("Notification Queue: Notification Action is done from Login Request Screen, calling onNotificationActionDone")
        notificationListener?.onNotificationActionDone()
        showToastMessage(result.messageRes)
        resultCallback?.invoke(result)
    }

    /*
    *
    * show the dialog alert in case the biometric is not enabled
    *
    * */
    private fun showBiometricNotEnabledDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Biometric Not Enabled")
            .setMessage(getString(AppStrings.biometricNotEnabledMessage))
            .setPositiveButton("Ok") { _, _ ->
                dismissAllowingStateLoss()
                AppLogger.logInfo("Notification Queue: Notification Action is done from Login Request Screen, calling onNotificationActionDone")
                notificationListener?.onNotificationActionDone()
            }
            .setCancelable(false)
            .create()
            .show()

    }

    /** parses user verification config reply received from the notification; false if it is missing */
    private fun parseUserVerificationConfig(): Boolean {
        val gson = Gson()

        val jsonString: String = when(pushModel) {
            is PushAuthentication -> {(pushModel as PushAuthentication).remoteNotificationString}
            else -> { (pushModel as PushVerification).remoteNotificationString }
        }

        // A null result or a missing publicKey throws inside the try below. The config then falls
        // back to "" so later comparisons never touch an uninitialized lateinit, and the request
        // is finished as TIMEOUT; false keeps its views, buttons and auto action unbound.
        val notification = gson.fromJson(jsonString, AuthenticationNotification::class.java)
        try {
            userVerificationConfig = notification.publicKey.userVerification
        } catch (e: Exception) {
            userVerificationConfig = ""
            handleFinishStatus(LoginRequestViewModel.FinishStatus.TIMEOUT)
            return false
        }
        return true
    }

    /**
     * Initializes the [BiometricPromptManager] with a simple two-callback listener.
     * Call this once from onCreate() after [setStyle].
     */
    private fun initBiometricPromptManager() {
        // An error or cancel from the prompt denies the request. Success approves and marks
        // biometricPassed.
        biometricPromptManager = BiometricPromptManager(
            fragment = this,
            onError = { _, _ ->
                AppLogger.logInfo("Authentication: User used his FingerPrint before accepting the request but it is not recognized")
                viewModel.finishPushChoice(
                    approve = false,
                    pushModel = pushModel
                )
            },
            onSuccess = {
                AppLogger.logInfo("Authentication: User used his FingerPrint before accepting the request and his FingerPrint is recognized")
                viewModel.finishPushChoice(
                    approve = true,
                    pushModel = pushModel,
                    deviceAuthEnabled = true
                )
            }
        )
    }

    /** shows you biometric/PIN prompt */
    private fun showBiometricPrompt() {
        val title = getString(AppStrings.confirmApprove)
        // Used for the ready-biometric path, with both a title and a subtitle.
        val subTitle = getString(AppStrings.confirmApproveSubtitle)

        biometricPromptManager.authenticate(
            title = title,
            subtitle = subTitle
        )
    }

    /** Starts authentication showing only the prompt title */
    private fun authenticateWithBiometric() {
        val title = getString(AppStrings.confirmApprove)
        // This path is reached only when a PIN exists and fingerprint hardware is missing; the
        // prompt shows only a title and no cancel text.
        biometricPromptManager.authenticateWithTitle(
            title = title,
            subtitle = null
        )
    }

    /** shows biometric education dialog */
    private fun showBiometricEducation(isForBiometric: Boolean) {
        // Guards against stacking a second education dialog while one is already showing.
        if (this::educationFragment.isInitialized && educationFragment.isDialogShowing()) return
        educationFragment = BiometricEducationFragment()
        val bundle = Bundle().apply {
            putBoolean("isForBiometric", isForBiometric)
        }
        educationFragment.arguments = bundle
        educationFragment.setUseFingerPrintClickListener(this)
        // The dialog is shown on the activity's fragment manager with an empty tag.
        activity?.supportFragmentManager?.let { educationFragment.show(it, "") }
    }

    /** checks on biometric if it's ready, set with PIN or missing */
    private fun handleApproval() {
        // The order is: a ready biometric uses the full prompt. A PIN without fingerprint hardware
        // uses the title-only prompt. Anything else denies as a biometric failure.
        if (viewModel.isBiometricReady(requireContext())) {
            showBiometricPrompt()
            return
        }

        if (viewModel.isPinCodeAvailable(requireContext()) &&
            viewModel.fingerPrintHardwareMissing(requireContext())
        ) {
            authenticateWithBiometric()
            return
        }
        viewModel.finishPushChoice(approve = false, pushModel = pushModel, biometricLockedOut = true)
    }

    /** Shows a toast message if this came from quick action */
    private fun showToastMessage(messageResId: Int) {
        // Only requests opened with a quick action show a toast and run the what's-new check. That
        // check drives the whatsNewShown observer, which either shows What's New or finishes the
        // activity.
        if (!action.isNullOrEmpty()) {
            Toast.makeText(requireContext(), messageResId, Toast.LENGTH_LONG).show()
            viewModel.checkIfWeShouldShowWhatsNewScreen(requireContext())
        }
    }

    /** Opens WhatsNewFragment */
    private fun showWhatsNewFragment(shouldFinishActivity: Boolean) {
        val whatsNewFragment: WhatsNewFragment =  WhatsNewFragment.newInstance(shouldFinishActivity = shouldFinishActivity)
        val ft = activity?.supportFragmentManager?.beginTransaction()
        ft?.add(whatsNewFragment, null)
        // The commit may also run after the state is saved, for the same reason.
        ft?.commitAllowingStateLoss()
    }

    /** If user clicked approve */
    private fun approveRequest() {
        if (viewModel.isBiometricReady(requireContext()) ||
            (viewModel.isPinCodeAvailable(requireContext()) &&
                    viewModel.fingerPrintHardwareMissing(requireContext()))
        ) {
            // On a device that can verify the user, DISCOURAGED approves without any prompt, and
            // any other value goes through education and the prompt. On a device that cannot
            // verify, only REQUIRED denies; anything else approves unverified.
            if (userVerificationConfig == UserVerificationConfig.DISCOURAGED.value) {
                viewModel.finishPushChoice(true, pushModel = pushModel)
                return
            }
            proceedWithApproval()
        } else {
            if(userVerificationConfig == UserVerificationConfig.REQUIRED.value) {
                viewModel.finishPushChoice(false, pushModel = pushModel)
            } else {
                viewModel.finishPushChoice(true, pushModel = pushModel)
            }
        }
    }

    /** Applies the action passed with the request: accepts on "accept", else denies */
    private fun handleAutoAction() {
        // With no action, nothing happens until the user taps a button.
        if (action != null) {
            // The match is exact and case-sensitive. Any other non-null value, including an empty
            // string, denies.
            if (action.equals("accept")) {
                approveRequest()
            } else {
                viewModel.finishPushChoice(false, pushModel = pushModel)
            }
        }
    }

    /** Bind widgets*/
    private fun bindRequestViews() {

        if (pushModel is PushVerification) {
            val model = (pushModel as PushVerification)

            val detailText = model.details
            val code = model.code
            val userName = model.userName
            val resourceName = model.resourceName

            binding?.toolbar?.title = getRequestTitle()

            setRequestTitle(resourceName)
            binding?.detailText?.text = detailText
            // For verifications the subtitle holds the time. For authentications the time goes to
            // timeText and the subtitle to the location.
            binding?.subtitleText?.text = formatInitiatedAt()

            // Icons
            binding?.leftIcon?.setImageResource(DrawableIds.verificationLeftIcon)
            binding?.rightIcon?.setImageResource(DrawableIds.verificationRightIcon)

            // Code formatting
            if (!code.isNullOrEmpty() && code.length > 5) {
                val first = code.substring(0, 3)
                val last = code.substring(3)
                binding?.timeText?.text = "${getString(AppStrings.verificationCodeLabel)} $first $last"
            }

            binding?.approveLabel?.text = getString(AppStrings.verificationApproveLabel)
            binding?.denyButton?.text = getString(AppStrings.verificationDenyLabel)

            binding?.userText?.text = userName

        } else if (pushModel is PushAuthentication) {
            val model = (pushModel as PushAuthentication)

            binding?.toolbar?.title = getRequestTitle()

            // resourceType is shown as the bold name in a LOGIN title.
            setRequestTitle(model.resourceType)
            binding?.detailText?.text = model.orgName
            binding?.userText?.text = model.email
            binding?.timeText?.text = formatInitiatedAt()
            binding?.subtitleText?.text = buildSubtitleText()
        }

        binding?.approveButton?.setOnClickListener{
            approveRequest()
        }

        binding?.denyButton?.setOnClickListener{
            viewModel.finishPushChoice(false, pushModel = pushModel)
        }
        updateBiometricIconVisibility()
        // Runs after the click listeners are bound and may finish the request before the user sees
        // it.
        applyUserVerificationPolicy()
    }


    /** Build the subtitle text for auth requests (location info). */
    private fun buildSubtitleText(): String {
        val model = pushModel as PushAuthentication
        val stringBuilder : StringBuilder = StringBuilder()
        // Empty or null city and region are skipped, giving "City, Region, Country" or just the
        // country.
        model.cityName?.let { if (it.isNotEmpty()) stringBuilder.append("$it, ") }
        model.subdivisionName?.let { if (it.isNotEmpty()) stringBuilder.append("$it, ") }
        stringBuilder.append(model.countryName)
        return stringBuilder.toString()
    }

    /** Shows biometric lock icon based on the fingerprint availability and user setting */
    private fun updateBiometricIconVisibility() {
        val isFingerprintAvailable = viewModel.isBiometricReady(requireContext())
        val isPreferred = userVerificationConfig == UserVerificationConfig.PREFERRED.value
        val isRequired =  userVerificationConfig == UserVerificationConfig.REQUIRED.value
        binding?.biometricIcon?.visibility =
            if ((isRequired || isPreferred) && isFingerprintAvailable) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /** Checks and apply user verification policy check */
    private fun applyUserVerificationPolicy() {
        val isRequired = userVerificationConfig == UserVerificationConfig.REQUIRED.value
        if (isRequired) {
            // With REQUIRED, fingerprint hardware that is present but not ready denies at once.
            // Missing hardware with no PIN also denies. Otherwise the auto action runs.
            val needsBiometric = !viewModel.isBiometricReady(requireContext()) &&
                    !viewModel.fingerPrintHardwareMissing(requireContext())
            if (needsBiometric) {
                viewModel.finishPushChoice(false, pushModel = pushModel, biometricLockedOut = true)
                return
            }
            val needsPinCode = !viewModel.isPinCodeAvailable(requireContext()) &&
                    viewModel.fingerPrintHardwareMissing(requireContext())
            if (needsPinCode) {
                viewModel.finishPushChoice(false, pushModel = pushModel, biometricLockedOut = true)
                return
            }
        }
        handleAutoAction()
    }

    /** if the biometric education was already shown, continues with the approval,
     * else shows the biometric education dialog **/
    private fun proceedWithApproval() {
        val isEducationShown = viewModel.getBiometricEducationShown(requireContext())

        if (isEducationShown) {
            handleApproval()
        } else {
            val isBiometricReady = viewModel.isBiometricReady(requireContext())
            showBiometricEducation(isBiometricReady)
        }
    }

}
