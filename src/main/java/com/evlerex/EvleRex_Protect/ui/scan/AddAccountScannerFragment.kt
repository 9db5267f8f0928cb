/*
 * Shows a back-camera preview, passes frames to a QR analyzer and sends the first decoded value to
 * the view model, then reacts to the view model's result with an alert, an overwrite prompt or
 * navigation to pending enrollment. The order of calls runs from onCreate, which registers the
 * permission launcher, to onCreateView, which inflates the binding, creates the executor, requests
 * the permission and starts observing. The permission callback then checks the grant and either
 * starts the camera or explains why it is needed. scannedValue is shared between the analyzer
 * handler and the PUSH_SUCCESS branch, and onDestroy stops the executor and releases the binding.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel.Companion.ScannerResult
import dagger.hilt.android.AndroidEntryPoint
import resources.AppStrings
import app.databinding.CameraPreviewBinding
import app.ui.AlertConfig
import app.log.AppLogger
import app.navigation.createAlertDialog
import app.navigation.getShowAlertCallback
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.enrollment.pending.BaseScannerFragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@AndroidEntryPoint
class AddAccountScannerFragment : BaseScannerFragment() {

    /**
     * Nullable because onDestroy clears it, so every access goes through safe calls and does
     * nothing once the view is gone.
     */
    private var binding: CameraPreviewBinding? = null
    private val viewModel: AddAccountScannerViewModel by viewModels()
    /**
     * Set once in onCreateView and used only to run the QR analyzer off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var onDestroyCallback: (() -> Unit)? = null
    /**
     * Acts as a one-shot gate: it starts empty, so the first decode passes, and once it holds a
     * non-empty code later frames are ignored for the life of the fragment.
     */
    private var scannedValue: String? = ""
    private lateinit var activityResultLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreenView(this.javaClass.simpleName)
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment starts. The callback ignores the returned map and rereads the permission state
        // itself.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
                checkCameraPermission()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CameraPreviewBinding.inflate(inflater, container, false)
        // One executor serves the fragment's every view; onDestroy shuts it down.
        if (!::cameraExecutor.isInitialized) cameraExecutor = Executors.newSingleThreadExecutor()
        // Starts the chain that leads to startCamera once the permission is confirmed.
        requestCameraPermission()
        observeScanResults()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun navigateToManualEntry() {
        val action = ScanFlowDirections.actionToManualEntry()
        findNavController().navigateSafely(action)
    }

    private fun navigateToAccount(issuer: String) {
        val action = ScanDirections.actionToPendingEnrollment(issuer)
        findNavController().navigateSafely(action)
    }

    private fun observeScanResults() {
        // Tied to viewLifecycleOwner so the observer is removed with the view and never touches a
        // cleared binding.
        viewModel.result.observe(viewLifecycleOwner) { it ->
            if (it != null && (it == ScannerResult.TOTP_FAIL || it == ScannerResult.TOTP_SUCCESS || it == ScannerResult.PUSH_FAIL || it == ScannerResult.PUSH_SUCCESS || it == ScannerResult.UNKNOWN_QR)) {
                // Null results are ignored by the check above, and any result outside the five
                // handled values lands in the empty else branch.
                when (it) {
                    ScannerResult.TOTP_FAIL -> {
                        AppLogger.logInfo("TOTP_Enrollment: Totp account is invalid")
                        showAlert(AlertConfig(AppStrings.totpInvalid))
                    }

                    ScannerResult.TOTP_SUCCESS -> {
                        val totpSuffix = it.url
                        // A non-empty url means the account already exists, and the user
                        // is asked whether to overwrite it.
                        if (totpSuffix.isNullOrEmpty()) {
                            AppLogger.logInfo("TOTP_Enrollment: Totp account successfully created using QR Scanner")
                            showAlert(AlertConfig(AppStrings.totpSuccess))
                        } else {
                            AppLogger.logInfo("TOTP_Enrollment: Totp account already exist in DB, showing Overwrite Dialog")
                            showOverwriteDialog(totpSuffix)
                        }
                    }

                    ScannerResult.PUSH_FAIL -> {
                        showAlert(AlertConfig(AppStrings.enrollmentFailed))
                    }

                    ScannerResult.PUSH_SUCCESS -> {
                        AppLogger.logInfo("Account_Enrollment: PUSH Enrollment")
                        // The raw QR text recorded by the analyzer handler becomes the navigation
                        // argument, with an empty string if it was null.
                        navigateToAccount(scannedValue ?: "")
                    }

                    ScannerResult.UNKNOWN_QR -> {
                        AppLogger.logInfo("Account_Enrollment: QR Code not supported")
                        showAlert(AlertConfig(AppStrings.enrollmentFailed))
                    }

                    else -> {}
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding?.label?.setOnClickListener {
            navigateToManualEntry()
        }

        binding?.overlay?.hideButton?.setOnClickListener {
            binding?.overlay?.root?.visibility = View.GONE
        }
    }

    /**
     * The scanner is popped after the alert callback in every case, so each failure or success
     * alert also closes this screen.
     */
    private fun showAlert(alertConfig: AlertConfig) {
        getShowAlertCallback(alertConfig)?.invoke()
        findNavController().popBackStack()
    }

    private fun showOverwriteDialog(suffix: String) {
        // Confirming re-runs handleBarcode with its second argument set to true and leaves the
        // screen to the next result, while cancelling pops the scanner.
        createAlertDialog(
            title = getString(AppStrings.overwriteTitle),
            message = getString(AppStrings.overwriteMessage),
            positiveButtonText = getString(AppStrings.overwriteConfirm),
            negativeButtonText = getString(AppStrings.cancel),
            positiveButtonClickListener = { _, _ ->
                // Re-submit the scanned code, allowing the existing account to be overwritten
                viewModel.handleBarcode(suffix,true)
            },
            negativeButtonClickListener = { _, _ ->
                findNavController().popBackStack()
            },
        ).show()
    }

    /**
     * The provider arrives asynchronously, and its listener runs on the main executor, so binding
     * access and camera binding happen on the main thread.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding?.preview?.surfaceProvider)
            }
            // The handler runs on cameraExecutor and forwards only while scannedValue is still
            // empty. A null rawValue leaves the gate open for the next frame.
            val qrCodeAnalyzer = QRAnalyzer().apply {
                setHandler {
                    if (scannedValue.isNullOrEmpty()) {
                        scannedValue = it.rawValue
                        viewModel.handleBarcode(it.rawValue)
                    }
                }
            }

            // Keeping only the latest frame drops frames while the analyzer is busy instead of
            // queuing them. The analyzer is asked for a target resolution of 1280x720.
            val imageAnalysis = ImageAnalysis
                .Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetResolution(Size(1280, 720))
                .build()
            imageAnalysis.setAnalyzer(cameraExecutor, qrCodeAnalyzer)
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // Unbinding first means a repeated startCamera call, for example from both
                // permission callbacks, replaces the use cases instead of binding them twice. The
                // binding follows the fragment's lifecycle, not the view's.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * If launch throws IllegalArgumentException, the current permission state is checked directly
     * instead.
     */
    private fun requestCameraPermission() {
        try {
            activityResultLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                ),
            )
        } catch (ex: IllegalArgumentException) {
            checkCameraPermission()
        }
    }

    /**
     * A grant leads to startCamera. Otherwise the user gets a non-cancelable dialog that only an
     * explicit button press dismisses.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Permission required")
                .setMessage("This application needs to access the camera to process barcodes")
                .setPositiveButton("Ok") { _, _ ->
                    onDestroyCallback
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Rechecks the permission as well, so the camera starts whichever callback path reports the
     * result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkCameraPermission()
    }

    /**
     * The executor is shut down only if onCreateView ever created it, and the binding is dropped
     * last.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        onDestroyCallback?.invoke()
        binding = null
    }

    /**
     * Posted to the UI thread so callers off the main thread can change the overlay, and skipped
     * when the fragment has no activity.
     */
    override fun hideLoading() {
        activity?.runOnUiThread { binding?.overlay?.root?.visibility = View.GONE }
    }

    /**
     * Same as hideLoading, but makes the overlay visible again, and the overlay's hide button can
     * dismiss it.
     */
    override fun showLoading() {
        activity?.runOnUiThread { binding?.overlay?.root?.visibility = View.VISIBLE }
    }
}
