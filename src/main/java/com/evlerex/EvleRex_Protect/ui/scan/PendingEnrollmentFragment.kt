package com.evlerex.EvleRex_Protect.ui.scan

import com.evlerex.EvleRex_Protect.base.BaseFragment
import app.ui.AlertConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.PendingEnrollmentBinding
import java.util.Timer
import java.util.TimerTask
import kotlinx.serialization.ExperimentalSerializationApi
import app.log.AppLogger
import app.enrollment.pending.PendingEnrollmentFragmentArgs
import app.navigation.getShowAlertCallback
import app.navigation.getShowProgressCallback
import app.navigation.logScreenView
import app.navigation.navigateSafely
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import strings.AppStrings

/**
 * Pending Enrollment Screen
 *
 * This screen waits for up to one minute for the user to activate the enrollment.
 * If the user does not activate within the timeout, they are navigated to the scan failed screen.
 */
@AndroidEntryPoint
@ExperimentalUnsignedTypes
@ExperimentalSerializationApi
class PendingEnrollmentFragment : BaseFragment() {

    private var _binding: PendingEnrollmentBinding? = null

    /** scoping the View Binding to onCreateView, onDestroyView */
    private val binding get() = _binding

    private val navArgs by navArgs<PendingEnrollmentFragmentArgs>()

    private val viewModel by viewModels<PendingEnrollmentViewModel>()

    /**
     * 60000 ms is one minute.
     */
    private val timeoutMillis: Long = 60000L
    private lateinit var timer: Timer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PendingEnrollmentBinding.inflate(inflater, container, false)
        logScreenView(javaClass.simpleName)
        AppLogger.logInfo("PUSH_Enrollment: Enter Pending Enrollment Screen")

        // send enrollment data to be processed by the view model
        viewModel.handleBarcode(navArgs.accountUri)

        // Observe enrollment state
        observeEnrollmentState()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drop the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    private fun observeForActivation(qrCodeAccountId: String) {
        viewModel.observeForActivatedAccount(qrCodeAccountId)
                        .observe(viewLifecycleOwner) { push ->
                            (push as? AccountPush)?.takeIf { it.activation == ActivationState.ACTIVATED }?.let {
                                // the push account is activated, so navigate to account activated
                                timer.cancel()
                                // Stop the pending timeout so it cannot also send the user to the
                                // scan failed screen after activation.
                                timer.purge()
                                findNavController().navigateSafely(
                                    ScanFlowDirections.toAccountActivated()
                                )
                            }
                        }
    }


    private fun observeEnrollmentState() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.scanState.observe(viewLifecycleOwner) { state ->
            if (state is PendingEnrollmentViewModel.ScanState.ErrorState) {
                AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: API Call Error and exit Pending Enrollment Screen with an alert")
                getShowAlertCallback(AlertConfig(AppStrings.ENROLLMENT_FAILED))?.invoke()
                requestExit()
            } else if (state == PendingEnrollmentViewModel.ScanState.IdleState) {
                // nothing to do while idle
            } else if (state is PendingEnrollmentViewModel.ScanState.SuccessState) {
                AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: API Call Success")
                val enrollmentId = state.success.accountId

                // With no enrollment id there is nothing to watch for, so only the timeout or an
                // error leaves this screen.
                enrollmentId?.let {
                    // start observing for pending push notification
                    observeForActivation(it)
                }
            }
        }
    }

    /**
     * start a timer, after the timer fires navigate back to scan failed screen
     */
    private fun startEnrollmentTimeout() {
        // A new Timer is created on each call because a cancelled Timer rejects further
        // scheduling.
        timer = Timer()

        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    AppLogger.logInfo("PUSH_Enrollment: User exit Pending Enrollment screen without activating his account after he waited for one minute")

                    // IMPORTANT! This code runs in a background thread, must trigger UI interaction on the UI thread
                    activity?.runOnUiThread {
                        getShowAlertCallback(AlertConfig(AppStrings.ENROLLMENT_FAILED))?.invoke()
                    }
                    requestExit()
                }
            }, timeoutMillis
        )

        getShowProgressCallback()
    }

    private fun requestExit() {
        // If the fragment is no longer attached, activity is null and no navigation happens.
        activity?.runOnUiThread {
            navigateBack()
        }
    }

    private fun navigateBack() {
        findNavController().navigateSafely(
            ScanFlowDirections.toScanFailed()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timer starts here, after onCreateView has registered the LiveData observers. Those
        // observers get values only once the view lifecycle is started, so `timer` is always set
        // before the activation observer or onPause touch it.
        startEnrollmentTimeout()
    }

    override fun onResume() {
        super.onResume()
        // The timeout runs while the screen is shown: a full minute again each time it resumes.
        timer.cancel()
        startEnrollmentTimeout()
    }

    override fun onPause() {
        // Cancelling stops a timeout that is still pending, so it cannot navigate while the
        // fragment is not resumed. A cancelled Timer cannot be scheduled again, so onResume
        // starts a new one.
        timer.cancel()
        timer.purge()
        super.onPause()
    }
}
