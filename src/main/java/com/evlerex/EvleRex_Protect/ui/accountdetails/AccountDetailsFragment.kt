/*
 * Shows the details screen for one account passed in through navigation arguments, choosing one of
 * three layouts by the account's runtime type (TOTP, push or Durt) and switching the shared views
 * on or off to match. For TOTP accounts it hands the account to the view model and redraws the
 * code, the countdown and the progress colour on each LiveData update. For Durt accounts it
 * observes an enabled flag and redraws the details whenever a value arrives. Click listeners,
 * bound after loading, open the rename screen or a confirmation dialog whose positive button
 * starts deletion and observes the result to drive a progress bar, a notice and a return to the
 * account list. The binding exists only between onCreateView and onDestroyView, so every view
 * access goes through a null-safe call.
 */
package com.evlerex.EvleRex_Protect.ui.accountdetails

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.AccountDetailsArgs
import com.evlerex.EvleRex_Protect.base.BaseFragment
import app.databinding.AccountAlertsBinding
import app.di.ColorResources
import app.theme.ThemeColors
import app.di.R
import app.log.AppLogger
import app.navigation.createAlertDialog
import app.navigation.hideProgressBar
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.getShowAlertCallback
import app.navigation.showProgressBar
import app.ui.AlertConfig
import app.util.copyToClipboardOnPress
import app.util.setHalvedText
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountType
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import com.evlerex.EvleRex_Protect.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountDetailsFragment : BaseFragment() {
    /**
     * Cleared in onDestroyView so the fragment keeps no reference to destroyed views; this is why
     * every access below uses safe calls.
     */
    private var binding: AccountAlertsBinding? = null
    private val navArgs: AccountDetailsArgs by navArgs<AccountDetailsArgs>()
    private val viewModel: AccountDetailsViewModel by viewModels<AccountDetailsViewModel>()
    /**
     * Used for the title, passed to the rename screen and shortened for the delete dialog; set in
     * loadAccount from the navigation argument or a per-type fallback.
     */
    private var accountName: String = ""
    /**
     * Records which branch loadAccount took so the push callbacks can ignore events for other
     * account types; stays DEFAULT if the account matches none of the three branches.
     */
    private var accountType: AccountType = AccountType.DEFAULT

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AccountAlertsBinding.inflate(inflater, container, false)
        logScreenView(javaClass.simpleName)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first one, so the Durt enabled check repeats each
        // time the screen returns to the foreground.
        viewModel.checkIfDurtIsEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the binding exists, since loadAccount writes to its views and registers
        // observers on viewLifecycleOwner.
        loadAccount()
    }

    private fun loadAccount() {

        // An empty name from the arguments is replaced in each branch below by a field of the
        // account; for example, a TOTP account with displayName "Mail" and no passed name shows
        // "Mail".
        accountName = navArgs.accountName

        // If the account is none of the three types, no views change and accountType stays
        // DEFAULT, but the click listeners are still bound below.
        when (val account = navArgs.account) {

            is AccountTotp -> {
                if (accountName.isEmpty()) accountName = account.displayName
                // Show TOTP base
                showTotpViews(account)

                // Observe TOTP updates
                observeTotpAccount(account)
                accountType = AccountType.TOTP_ACCOUNT_TYPE
            }

            is AccountPush -> {
                if (accountName.isEmpty()) accountName = account.accountName
                showPushDetails(account)
                accountType = AccountType.PUSH_ACCOUNT_TYPE
            }

            is DurtAccount -> {
                if (accountName.isEmpty()) accountName = account.issuer
                // Kept in the view model so the observer in observeDurtEnabled updates and redraws
                // this same instance.
                viewModel.durtAccount = account
                observeDurtEnabled()
                showDurtDetails(account)
                accountType = AccountType.DURT_ACCOUNT_TYPE
            }
        }

        // Listeners receive the original argument object for every account type, whichever branch
        // ran.
        bindClickListeners(navArgs.account)
    }
    private fun bindClickListeners(account: Account) {
        binding?.detailsText?.setOnClickListener {
            AppLogger.logInfo("Delete_Account: User Pressed on delete account in account details")
            confirmDelete(account) }
        binding?.message?.setOnClickListener { navigateToEdit(account) }
        // The dismiss button hides the pending panel and the footer together, matching what
        // onPushHidden does.
        binding?.pendingInfo?.actionButton?.setOnClickListener {
            binding?.pendingInfo?.root?.visibility = View.GONE
            binding?.footer?.visibility = View.GONE
        }
    }
    override fun onPushHidden() {
        // Posted to the UI thread so the view changes happen there whichever thread calls this; if
        // the fragment is detached, activity is null and nothing runs.
        activity?.runOnUiThread {
            if (accountType == AccountType.PUSH_ACCOUNT_TYPE) {
                binding?.pendingInfo?.root?.visibility = View.GONE
                binding?.footer?.visibility = View.GONE
            }
        }
    }

    override fun onPushShown() {
        activity?.runOnUiThread {
            if (accountType == AccountType.PUSH_ACCOUNT_TYPE) {
                binding?.pendingInfo?.root?.visibility = View.VISIBLE
                binding?.footer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The TOTP layout hides the badge and label1 and shows the code, the countdown text and the
     * progress indicator.
     */
    private fun showTotpViews(account: AccountTotp) {
        binding?.imageBadge?.visibility = View.INVISIBLE
        binding?.label1?.visibility = View.INVISIBLE

        binding?.label3?.visibility = View.VISIBLE
        binding?.progress?.visibility = View.VISIBLE
        binding?.label2?.visibility = View.VISIBLE

        // Pressing the code view copies it, with the codeCopied string as the message.
        binding?.label3?.let { copyToClipboardOnPress(it, getString(R.string.codeCopied)) }

        binding?.title?.text = accountName
        binding?.subtitle?.text = account.username
        binding?.errorText?.text = getString(R.string.approve_login_request)
    }

    private fun showPushDetails(account: AccountPush) {
        binding?.label3?.visibility = View.INVISIBLE
        binding?.progress?.visibility = View.INVISIBLE
        binding?.label2?.visibility = View.INVISIBLE

        binding?.title?.text = accountName
        binding?.subtitle?.text = account.email
        binding?.errorText?.text = getString(R.string.generated_on_org)

        // Push accounts then show the badge, the pending alert or the error alert according to
        // their activation state.
        updateActivationState(account.activation)
    }

    private fun showDurtDetails(account: DurtAccount) {
        binding?.label3?.visibility = View.INVISIBLE
        binding?.progress?.visibility = View.INVISIBLE
        binding?.label2?.visibility = View.INVISIBLE

        binding?.imageBadge?.visibility = View.VISIBLE
        binding?.imageBadge?.visibility = View.INVISIBLE
        binding?.icon?.visibility = View.VISIBLE
        binding?.label1?.visibility = View.VISIBLE

        binding?.title?.text = accountName
        binding?.subtitle?.text = account.username
        binding?.errorText?.text = getString(R.string.durt_approve_login_request)
        binding?.label1?.text = getString(R.string.label_durt)

        // When Durt is disabled, the info panel and footer appear and their button asks the host
        // activity to go home; when enabled, both are hidden. The observer calls this again for
        // each new flag value, which rebinds the button.
        if (account.isDurtEnabled.not()) {
            binding?.accountInfo?.root?.isVisible = true
            binding?.footer?.isVisible = true
            binding?.accountInfo?.actionButton?.setOnClickListener {
                val activity = activity
                // Only a MainActivity host handles the press; any other host ignores it.
                if (activity is MainActivity) {
                    activity.navigateToHome()
                }
            }
        } else {
            binding?.accountInfo?.root?.isVisible = false
            binding?.footer?.isVisible = false
        }
    }

    private fun observeTotpAccount(account: AccountTotp) {
        viewModel.updateAccountTotp(account)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; null values are
        // skipped.
        viewModel.accountTotp.observe(viewLifecycleOwner) { updated ->
            updated?.let { updateTotpCode(it) }
        }
    }

    private fun observeDurtEnabled() {
        viewModel.durtEnabledLive.observe(viewLifecycleOwner) { enabled ->
            if (enabled != null) {
                // The shared account object is changed in place and then redrawn; a null flag
                // leaves the screen as it is.
                viewModel.durtAccount?.isDurtEnabled = enabled
                viewModel.durtAccount?.let { showDurtDetails(it) }
            }
        }
    }

    private fun updateTotpCode(account: AccountTotp) {
        // The countdown text and the progress bar both use timeLeft directly.
        binding?.label2?.text = getString(R.string.expire_in, account.timeLeft.toString())
        // Update the progress
        binding?.progress?.progress = account.timeLeft
        // Use the warning color when fewer than 6 seconds remain
        val progressColor = if (account.timeLeft < 6) ColorResources.colorExpiring else ColorResources.colorNormal
        // Resolved against the root view's context; if the binding is gone, no colour is set.
        val selectedColor = binding?.root?.context?.let {
            ThemeColors.resolveColor(it, progressColor)
        }
        selectedColor?.let { binding?.progress?.setIndicatorColor(it) }
        binding?.label3?.let { setHalvedText(it, account.otpCode) }
    }

    private fun navigateToEdit(account: Account) {
        // Passes the name currently shown, which may differ from the account's own field when it
        // came from the arguments.
        findNavController().navigateSafely(
            AccountDetailsFragmentDirections.actionToEditName(account, accountName)
        )
    }

    private fun confirmDelete(account: Account) {
        var accName = accountName
        // For example, a 40-character name becomes its first 29 characters plus "...", 32
        // characters in all; a name of exactly 30 characters is shown unchanged.
        if (accountName.length > 30) {
            accName = accountName.substring(0, 29) + "..."
        }
        // The title joins the delete_title string and the quoted name; only the positive button
        // has a listener, and it starts the deletion.
        createAlertDialog(
            "${getString(R.string.delete_title)} \"$accName\"?",
            getString(R.string.delete_message),
            getString(R.string.delete_title),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ -> deleteAccount(account) },
            null
        ).show()
    }

    /**
     * ACTIVATED shows the badge and label; PENDING shows the pending alert; UNKNOWN shows the
     * error alert and replaces errorText with a pull-to-refresh message; any other state changes
     * nothing.
     */
    private fun updateActivationState(state: ActivationState) {
        when (state) {
            ActivationState.ACTIVATED -> {
                binding?.imageBadge?.visibility = View.VISIBLE
                binding?.label1?.visibility = View.VISIBLE
            }

            ActivationState.PENDING -> {
                binding?.pendingAlert?.visibility = View.VISIBLE
            }

            ActivationState.UNKNOWN -> {
                binding?.errorAlert?.visibility = View.VISIBLE
                binding?.errorText?.text = getString(R.string.something_went_wrong_pullToRefresh_error)
            }

            else -> Unit
        }
    }

    private fun deleteAccount(account: Account) {
        viewModel.deleteAccount(account)

        // The observer of an earlier call is removed first, so one observer handles the result. It
        // is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        viewModel.deleteResult.removeObservers(viewLifecycleOwner)
        viewModel.deleteResult.observe(viewLifecycleOwner) { state ->
            when (state) {

                is AccountDetailsViewModel.UiState.Loading -> {
                    // Loading shows the shared progress bar, and both of the later states hide it
                    // again before reacting.
                    setLoading(true)
                }

                is AccountDetailsViewModel.UiState.Success -> {
                    setLoading(false)
                    // On success the notice is shown first, then the fragment navigates back to
                    // the account list.
                    showNoticeAndNavigateHome()
                }

                is AccountDetailsViewModel.UiState.Error -> {
                    setLoading(false)
                    showNotice()
                }

                else -> Unit
            }
        }
    }

    private fun showNotice() {
        // If getShowAlertCallback returns null, no notice appears and the screen stays as it is.
        getShowAlertCallback(AlertConfig(R.string.something_went_wrong_error))?.invoke()
    }

    private fun showNoticeAndNavigateHome() {
        getShowAlertCallback(AlertConfig(res.R.string.account_deleted))?.invoke()
        navigateHome()
    }
    private fun navigateHome() {
        findNavController().navigateSafely(
            AccountDetailsFragmentDirections.actionToAccountList()
        )
    }

    private fun setLoading(loading: Boolean) {
        // Both deletion outcomes pass false here, so the progress bar never stays up after a
        // result.
        if (loading) showProgressBar() else hideProgressBar()
    }
}
