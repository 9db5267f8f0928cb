/*
 * Runs the screen where a user types an account name and a secret key by hand to add a TOTP
 * account. Text watchers keep the submit button clickable only while both fields hold non-blank
 * text. Submitting strips spaces from the secret, rejects it unless it passes the Base32 or Base64
 * check, and passes both values to the view model. The view model's result is observed from
 * onCreateView: a match with an existing account opens an overwrite dialog, a plain success shows
 * an alert and navigates back, and any other result shows a failure alert. The binding only exists
 * between onCreateView and onDestroyView, so every view access goes through safe calls.
 */
package com.evlerex.EvleRex_Protect.ui.manual

import com.evlerex.EvleRex_Protect.base.BaseFragment
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.FormInputBinding
import resources.AppStrings
import app.log.AppLogger
import app.navigation.createAlertDialog
import app.navigation.getShowAlertCallback
import app.navigation.hideKeyboard
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.ui.AlertConfig
import com.google.android.material.textfield.TextInputLayout
import com.evlerex.core_android.extensions.isBase32
import com.evlerex.core_android.extensions.isBase64
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddAccountManualFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; safe calls make any callback that runs
     * without a view a no-op.
     */
    private var binding: FormInputBinding? = null
    private val viewModel: AddAccountManualViewModel by viewModels()
    /**
     * Button opacity values applied by enableSubmit and disableSubmit.
     */
    private val enabledAlpha = 1.0f
    private val disabledAlpha = 0.5f

    private fun navigateBack() {
        findNavController().navigateSafely(ManualAddFragmentDirections.actionBack())
    }

    private fun observeAddResult() {
        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            when {
                result == null -> {
                    // Do nothing for null result
                }

                // An ADD_SUCCESS result that carries accountTotp takes the overwrite path with
                // that account's issuer and secret. Without accountTotp, the add counts as
                // finished, so the screen shows a success alert and closes.
                result == AddAccountManualViewModel.Companion.ManualEnrollResult.ADD_SUCCESS -> {
                    result.accountTotp?.let {
                        AppLogger.logInfo("Manual_TOTP_Enrollment: Totp account already exist in DB, showing Overwrite Dialog")
                        showOverwriteDialog(it.issuer, it.secret)
                    } ?: run {
                        getShowAlertCallback(AlertConfig(AppStrings.accountAddedMessage))?.invoke()
                        navigateBack()
                    }
                }

                else -> {
                    // Any non-null result other than ADD_SUCCESS keeps the user on the form so
                    // they can retry.
                    getShowAlertCallback(AlertConfig(AppStrings.accountAddFailedMessage))?.invoke()
                }
            }
        }
    }

    private fun clearError() {
        // An empty string takes the layout out of the error state set by showInvalidKeyError.
        binding?.secondLayout?.error = ""
    }

    private fun setupViews() {
        addTextWatchers()
        setFocusListeners()

        binding?.submitButton?.setOnClickListener { submitEntry() }
        updateSubmitEnabled()
    }

    private fun showOverwriteDialog(name: String, secretKey: String) {
        // Confirming calls addManualAccount again with the overwrite flag set, and its outcome
        // comes back through the same observer. Cancelling leaves without adding anything.
        val dialog = createAlertDialog(
            getString(AppStrings.overwriteDialogTitle),
            getString(AppStrings.overwriteDialogMessage),
            getString(AppStrings.overwriteDialogConfirm),
            getString(AppStrings.overwriteDialogCancel),
            { _, _ ->
                // Overwrite the existing account
                viewModel.addManualAccount(name, secretKey, true)
            },
            { _, _ ->
                navigateBack()
            },
        )
        dialog.show()
    }

    private fun showInvalidKeyError() {
        binding?.secondLayout?.let {
            // A single space puts the layout into its error state without inline text, because the
            // message is shown as an alert instead.
            it.error = " "
        }
        getShowAlertCallback(AlertConfig(AppStrings.invalidSecretKeyMessage))?.invoke()
    }

    private fun submitEntry() {
        hideKeyboard()
        val nameText = binding?.firstInput?.text.toString().trim()
        // Inner spaces are removed too, so "ABCD EFGH" is checked and submitted as "ABCDEFGH".
        val secretText = binding?.secondInput?.text.toString().trim().replace(" ", "")
        // The key is rejected only when it fails both checks; passing either format is enough.
        if (!secretText.isBase32() && !secretText.isBase64()) {
            AppLogger.logInfo("Manual_TOTP_Enrollment: User Entered wrong Secret Key")
            showInvalidKeyError()
            return
        }
        // The overwrite argument is left at its default here; only the dialog's confirm action
        // passes true.
        viewModel.addManualAccount(nameText, secretText)
    }

    private fun addTextWatchers() {
        // first input: update button state
        val nameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // No action needed
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
        }

        // second input: update button state and clear errors
        val secretWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // No action needed
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
                // Any edit to the secret clears a previous invalid-key marker.
                clearError()
            }
        }

        binding?.firstInput?.addTextChangedListener(nameWatcher)

        binding?.secondInput?.addTextChangedListener(secretWatcher)
    }

    private fun setFocusListeners() {
        // A focused field always shows the label. An unfocused field shows the hint only while it
        // is empty, so a filled field keeps its label.
        binding?.firstInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.firstLayout?.hint = resources.getString(AppStrings.accountNameLabel)
            } else {
                if (binding?.firstInput?.text.toString().isEmpty()) {
                    binding?.firstLayout?.hint = resources.getString(AppStrings.accountNameHint)
                } else {
                    binding?.firstLayout?.hint = resources.getString(AppStrings.accountNameLabel)
                }
            }
        }

        binding?.secondInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.secondLayout?.hint = resources.getString(AppStrings.secretKeyLabel)
            } else {
                if (binding?.secondInput?.text.toString().isEmpty()) {
                    binding?.secondLayout?.hint = resources.getString(AppStrings.secretKeyHint)
                } else {
                    binding?.secondLayout?.hint = resources.getString(AppStrings.secretKeyLabel)
                }
            }
        }
    }

    private fun disableSubmit() {
        binding?.submitButton?.apply {
            // Disabled by turning off clicks and dimming, not through isEnabled.
            isClickable = false
            alpha = disabledAlpha
        }
    }

    private fun enableSubmit() {
        binding?.submitButton?.apply {
            isClickable = true
            alpha = enabledAlpha
        }
    }

    private fun updateSubmitEnabled() {
        val name = binding?.firstInput?.text.toString().trim()
        // Only trimmed here, so a secret of just spaces, such as "   ", counts as empty and keeps
        // the button disabled.
        val secret = binding?.secondInput?.text.toString().trim()
        if (name.isEmpty() || secret.isEmpty()) {
            disableSubmit()
        } else {
            enableSubmit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FormInputBinding.inflate(inflater, container, false)
        AppLogger.logInfo("Manual_TOTP_Enrollment: Start")
        // Called here rather than in onViewCreated, so the observer is registered before
        // setupViews wires the inputs.
        observeAddResult()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment itself
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The runtime class's simple name serves as the screen name for logScreenView.
        val screenName = this.javaClass.simpleName
        logScreenView(screenName)
        setupViews()
    }
}
