/*
 * Shows one unified account taken from the navigation arguments. It keeps its TOTP code, countdown
 * and progress bar current from the view model, and offers edit, hide and delete actions.
 * onViewCreated calls bindAccount, which settles the display name, fills the texts, starts the
 * TOTP observer and wires the buttons. A delete passes through a confirmation dialog into the view
 * model, and its deleteState drives the progress bar, alerts and navigation. The binding is
 * cleared in onDestroyView, so every view access uses safe calls and becomes a no-op once the view
 * is gone.
 */
package com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails

import com.evlerex.EvleRex_Protect.base.BaseFragment
import app.account.details.UnifiedAccountDetailsFragmentArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountType
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.AccountDetailsBinding
import app.log.AppLogger
import app.navigation.createAlertDialog
import app.navigation.getShowAlertCallback
import app.navigation.hideProgressBar
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.showProgressBar
import app.di.ColorResources
import res.R
import app.theme.ThemeColors
import app.ui.AlertConfig
import app.util.copyToClipboardOnPress
import app.util.setHalvedText

/**
 * Shows a unified account's details, its current TOTP code and a delete option.
 */
@AndroidEntryPoint
class UnifiedAccountDetailsFragment : BaseFragment() {
    private val navArgs: UnifiedAccountDetailsFragmentArgs by navArgs()
    private val viewModel: UnifiedAccountDetailsViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: AccountDetailsBinding? = null
    /**
     * Filled by bindAccount, then reused for the edit navigation and the delete dialog title.
     */
    private var accountName: String = ""
    /**
     * Only set here, so the type checks in hideCodeViews and showCodeViews pass for this screen.
     */
    private var accountType: AccountType = AccountType.UNIFIED_ACCOUNT_TYPE

    private fun showTotp(accountTotp: AccountTotp) {
        binding?.timeLeftText?.text =
            getString(R.string.seconds_remaining, accountTotp.timeLeft.toString())
        binding?.progress?.progress = accountTotp.timeLeft
        // Below six seconds the indicator switches colour: timeLeft 5 gives colorExpiring, 6 gives
        // colorNormal.
        val colorRes =
            if (accountTotp.timeLeft < 6) ColorResources.colorExpiring else ColorResources.colorNormal
        // A context is needed to resolve the theme colour, so this step is skipped when the view
        // is gone.
        binding?.root?.context?.let {
            ThemeColors.resolveColor(it, colorRes).also { color -> binding?.progress?.setIndicatorColor(color) }
        }
        binding?.codeText?.let { setHalvedText(it, accountTotp.otpCode) }
    }

    override fun hideCodeViews() {
        // The visibility change is posted to the UI thread. If the fragment has no activity,
        // nothing runs.
        activity?.runOnUiThread {
            if (accountType == AccountType.PUSH_ACCOUNT_TYPE || accountType == AccountType.UNIFIED_ACCOUNT_TYPE) {
                binding?.pendingInfo?.root?.visibility = View.GONE
                binding?.footer?.visibility = View.GONE
            }
        }
    }

    override fun showCodeViews() {
        // This mirrors hideCodeViews and restores the same two sections.
        activity?.runOnUiThread {
            if (accountType == AccountType.PUSH_ACCOUNT_TYPE || accountType == AccountType.UNIFIED_ACCOUNT_TYPE) {
                binding?.pendingInfo?.root?.visibility = View.VISIBLE
                binding?.footer?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AccountDetailsBinding.inflate(inflater, container, false)
        logScreenView(this::class.java.simpleName)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super so no view reference outlives the view lifecycle.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAccount()
    }

    private fun bindAccount() {
        val account: AccountUnified = navArgs.account
        accountName = navArgs.accountName
        // Fallback order: nav argument, then TOTP display name, then push account name. With the
        // first two empty, the push name is shown.
        if (accountName.isEmpty()) accountName = account.totpAccount.displayName
        if (accountName.isEmpty()) accountName = account.pushAccount.accountName

        binding?.accountNameText?.text = accountName
        binding?.issuerNameText?.text = account.totpAccount.issuerName
        // The copy-on-press handler is attached once here, and later TOTP updates only change the
        // text.
        binding?.codeText?.let { copyToClipboardOnPress(it, getString(R.string.codeCopied)) }
        observeAccount(account.totpAccount)
        setClickListeners(account)
    }

    private fun observeAccount(accountTotp: AccountTotp) {
        // A refresh is requested first, then the observer is tied to viewLifecycleOwner, so
        // updates stop with the view. Null values are ignored.
        viewModel.refreshTotp(accountTotp)
        viewModel.accountTotp.observe(viewLifecycleOwner) { accountTotp -> accountTotp?.let { showTotp(it) } }
    }

    private fun setClickListeners(account: AccountUnified) {
        binding?.deleteButton?.setOnClickListener { onDeleteClicked(account) }
        binding?.editButton?.setOnClickListener { openEditAccount(account) }
        binding?.pendingInfo?.hideButton?.setOnClickListener { hideDetailsSection() }
    }

    private fun onDeleteClicked(account: AccountUnified) {
        AppLogger.logInfo(
            "Delete_Account: User Pressed on delete account in account details"
        )
        showDeleteDialog(account)
    }

    private fun openEditAccount(account: AccountUnified) = findNavController().navigateSafely(
        UnifiedAccountDetailsDirections.actionUnifiedAccountDetailsToEditName(
            account = account,
            accountName = accountName
        )
    )

    private fun hideDetailsSection() {
        binding?.pendingInfo?.root?.visibility = View.GONE
        binding?.footer?.visibility = View.GONE
    }

    private fun showDeleteDialog(account: AccountUnified) {
        var displayAccountName = accountName
        // Long names are cut for the title. A 35-character name becomes its first 29 characters
        // plus "...", giving 32 characters. A name of exactly 30 characters is kept whole.
        if (displayAccountName.length > 30) {
            displayAccountName = displayAccountName.substring(0, 29)
            displayAccountName += "..."
        }

        // Only the positive button starts the delete.
        createAlertDialog(
            title = "${getString(R.string.delete)} \"${displayAccountName}\"?",
            message = getString(R.string.delete_message),
            positiveButtonText = getString(R.string.delete),
            negativeButtonText = getString(R.string.cancel),
            positiveButtonClickListener = { _, _ -> confirmDelete(account) },
            negativeButtonClickListener = null
        ).show()
    }

    private fun confirmDelete(account: AccountUnified) {
        deleteAccount(account)
    }

    private fun deleteAccount(account: AccountUnified) {
        viewModel.deleteAccount(account)
        // Earlier observers are removed before a new one is attached, so a repeated delete does
        // not stack observers that would each run the success path.
        viewModel.deleteState.removeObservers(viewLifecycleOwner)
        // Loading shows the progress bar. Success hides it, shows the deleted alert and leaves the
        // screen. Error hides it and shows only the error alert.
        viewModel.deleteState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is AccountDetailsViewModel.UiState.Loading -> setLoadingState(true)
                is AccountDetailsViewModel.UiState.Success -> {
                    setLoadingState(false)
                    showSuccessMessage()
                    navigateBack()
                }

                is AccountDetailsViewModel.UiState.Error -> {
                    setLoadingState(false)
                    showErrorMessage()
                }
            }
        }
    }

    /**
     * Both branches return Unit, so this expression body has no result.
     */
    private fun setLoadingState(isLoading: Boolean) = if (isLoading) showProgressBar() else hideProgressBar()

    /**
     * The callback may be null, in which case no alert appears and the flow continues to
     * navigateBack.
     */
    private fun showSuccessMessage() = getShowAlertCallback(AlertConfig(R.string.account_deleted))?.invoke()

    /**
     * Only a successful delete leaves the screen. On failure this fragment stays and shows just
     * the alert.
     */
    private fun showErrorMessage() {
        getShowAlertCallback(AlertConfig(R.string.delete_error))?.invoke()
    }

    /**
     * Reached only from the Success branch of the delete observer.
     */
    private fun navigateBack() = findNavController().navigateSafely(UnifiedAccountDetailsDirections.actionUnifiedAccountDetailsDismiss())
}
