/*
 * Authenticates the user from an activity or a fragment host and routes every outcome to the same
 * onError and onSuccess callbacks. Above Android Q it shows a BiometricPrompt; on Q and below it
 * launches the keyguard's confirm-device-credential screen instead. On that keyguard path, success
 * passes a null AuthenticationResult and failure passes a null error code. Each constructor
 * records the host kind and registers an activity-result launcher right away, so the manager must
 * be built while the host may still register for results, such as during its creation. A new
 * BiometricPrompt is built on each authenticate call.
 */
package com.evlerex.core_android.core.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

/**
 * A wrapper class that eases the creation and interaction with a [BiometricPrompt] instance.
 * This wraps a [BiometricPrompt] and its dependencies so that they can be created from within an
 * activity or fragment.
 */

class BiometricPromptManager{

    /**
     * Exactly one of activity and fragment is set, and it matches parentType; the non-null
     * assertions further down rely on this.
     */
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null
    private lateinit var parentType: ParentType

    /**
     * Only the launcher for the actual host is ever assigned; the other stays null.
     */
    private var contentActivityLauncher : ActivityResultLauncher<Intent>? = null
    private var contentFragmentLauncher : ActivityResultLauncher<Intent>? = null

    private enum class ParentType {
        ACTIVITY, FRAGMENT
    }

    /**
     * Receives BiometricPrompt's error code on the prompt path and null on the keyguard path.
     */
    private lateinit var onError: (Int?, CharSequence) -> Unit
    private lateinit var onSuccess: (AuthenticationResult?) -> Unit

    constructor(
        activity: FragmentActivity,
        onError: (Int?, CharSequence) -> Unit,
        onSuccess: (AuthenticationResult?) -> Unit
    ) {
        parentType = ParentType.ACTIVITY
        this.activity = activity
        this.onError = onError
        this.onSuccess = onSuccess
        registerResultLaunchers()
    }

    constructor(
        fragment: Fragment,
        onError: (Int?, CharSequence) -> Unit,
        onSuccess: (AuthenticationResult?) -> Unit
    ) {
        parentType = ParentType.FRAGMENT
        this.fragment = fragment
        this.onError = onError
        this.onSuccess = onSuccess
        registerResultLaunchers()
    }

    /**
     * Prompt callbacks are delivered on the main thread, so onError and onSuccess can touch UI
     * directly.
     */
    private val mainExecutor: (Context) -> Executor = { context ->
        ContextCompat.getMainExecutor(context)
    }

    /**
     * Returns null only if the host field for parentType is null, in which case authenticate shows
     * nothing and reports nothing.
     */
    private fun createBiometricPrompt(): BiometricPrompt? {
        return when (parentType) {
            ParentType.ACTIVITY -> activity?.let { activity ->
                BiometricPrompt(activity,
                    mainExecutor.invoke(activity), // main executor
                    object : BiometricPrompt.AuthenticationCallback() {

                        // onAuthenticationFailed is not overridden, so a rejected single attempt
                        // reaches neither callback while the prompt stays open.
                        override fun onAuthenticationError(
                            errorCode: Int,
                            errString: CharSequence
                        ) {
                            super.onAuthenticationError(errorCode, errString)
                            onError(errorCode, errString)
                        }

                        override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            onSuccess(result)
                        }
                    }
                )
            }
            // requireContext throws if the fragment is not attached at the time of the call.
            ParentType.FRAGMENT -> fragment?.let { fragment ->
                val context = fragment.requireContext()

                BiometricPrompt(fragment,
                    mainExecutor.invoke(context), // main executor
                    object : BiometricPrompt.AuthenticationCallback() {

                        override fun onAuthenticationError(
                            errorCode: Int,
                            errString: CharSequence
                        ) {
                            super.onAuthenticationError(errorCode, errString)
                            onError(errorCode, errString)
                        }

                        override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            onSuccess(result)
                        }
                    }
                )
            }

        }
    }

    /**
     * Only one of the two blocks runs, because only one host field is set.
     */
    private fun registerResultLaunchers() {
        fragment?.let {
            contentFragmentLauncher = it.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                handleFragmentResult(result)
            }
        }

        activity?.let {
            contentActivityLauncher = it.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                handleActivityResult(result)
            }
        }
    }

    private fun handleFragmentResult(result: ActivityResult) {
        // Any code other than Activity.RESULT_OK, including a cancel, is reported as an error
        // with a null error code.
        if (result.resultCode == Activity.RESULT_OK) {
            onSuccess.invoke(null)
        } else {
            onError.invoke(null, "Device Credential error")
        }
    }

    /**
     * Reading this before registration throws UninitializedPropertyAccessException instead of a
     * bare NullPointerException.
     */
    private val contentFragment: ActivityResultLauncher<Intent>
        get() = contentFragmentLauncher ?: throw UninitializedPropertyAccessException("getContentFragment")


    /**
     * Same mapping as for a fragment host: only RESULT_OK counts as success.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            onSuccess.invoke(null)
        } else {
            onError.invoke(null, "Device Credential error")
        }
    }

    private val contentActivity: ActivityResultLauncher<Intent>
        get() = contentActivityLauncher ?: throw UninitializedPropertyAccessException("getContentActivity")

    /**
     * Used only on Android Q and below, where the allowed-authenticator mask is not applied.
     */
    private fun showDeviceCredentialPrompt(
        title: String?,
        subtitle: String?
    ) {
        when (parentType) {
            ParentType.ACTIVITY -> {
                val activity = activity!!
                val keyguardManager =
                    activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                val authIntent =
                    keyguardManager.createConfirmDeviceCredentialIntent(title, subtitle)
                contentActivity.launch(authIntent)
            }
            ParentType.FRAGMENT -> {
                val fragment = fragment!!
                val context = fragment.requireContext()
                val keyguardManager =
                    context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                val authIntent =
                    keyguardManager.createConfirmDeviceCredentialIntent(title, subtitle)
                contentFragment.launch(authIntent)
            }
        }
    }

    /**
     * The combined mask lets the user choose either a strong biometric or the device PIN, pattern
     * or password.
     */
    fun authenticate(
        title: String?, subtitle: String?,
    ) {
        val allowedAuthenticators =
            BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
        authenticateWithAuthenticators(
            title,
            subtitle,
            allowedAuthenticators,

        )
    }

    /**
     * Allows only the device credential, so no biometric option is offered.
     */
    fun authenticateWithTitle(
        title: String, subtitle: String?,
    ) {
        val allowedAuthenticators =
            BiometricManager.Authenticators.DEVICE_CREDENTIAL
        authenticateWithAuthenticators(
            title,
            subtitle,
            allowedAuthenticators,
        )

    }



    /**
     * For example, with SDK_INT 29 (Q) the keyguard screen is shown, and with 30 the prompt is
     * shown using allowedAuthenticators.
     */
    fun authenticateWithAuthenticators(
        title: String?,
        subtitle: String?,
        allowedAuthenticators: Int
    ) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val biometricPrompt = createBiometricPrompt()
            val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
                .setAllowedAuthenticators(allowedAuthenticators)
            // build() requires a non-empty title, so without one the app's name is the title.
            val context = activity ?: fragment!!.requireContext()
            // For example, with a null title the prompt shows the app's label from its application
            // info.
            promptInfoBuilder.setTitle(title ?: context.applicationInfo.loadLabel(context.packageManager))
            if (subtitle != null) {
                promptInfoBuilder.setSubtitle(subtitle)
            }

            val promptInfo  =   promptInfoBuilder.build()
            // Authentication starts here; its outcome arrives later through the callbacks built in
            // createBiometricPrompt.
            biometricPrompt?.authenticate(promptInfo)
        }else{
            showDeviceCredentialPrompt(title, subtitle)
        }

    }
}
