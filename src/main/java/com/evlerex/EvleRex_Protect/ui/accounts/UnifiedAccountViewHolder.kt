/*
 * Fills one list row from an AccountUnified. The title and email come from the push account or the
 * TOTP account, and the code, countdown and progress bar from the TOTP account. bind sets every
 * view and both click listeners and stores the visibility flag. refreshCode then looks up the
 * row's account again in the adapter by position and updates only the code, countdown and color,
 * so it depends on bind having run first for codeVisible to match. Taps on the content open the
 * unified account details, and taps on the header hand the account to the delete callback.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.view.View
import androidx.navigation.findNavController
import app.databinding.ProgressScreenBinding
import app.di.AppStrings
import app.di.ColorResources
import app.navigation.navigateSafely
import app.theme.ThemeColors
import app.util.copyToClipboardOnPress
import app.util.setHalvedText
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified

/**
 * Row for a unified account that pairs a push account with a TOTP account. bind and refreshCode do
 * nothing for other Account types.
 */
class UnifiedAccountViewHolder(
    private val binding: ProgressScreenBinding,
    private val adapter: AccountListAdapter
) : AccountViewHolder(binding) {

    /**
     * Kept from bind so refreshCode shows or obscures the code the same way.
     */
    private var codeVisible = true

    /**
     * Builds the navigation action with the whole account as its argument and navigates with the
     * tapped view's own controller through navigateSafely.
     */
    private fun navigateToDetails(account: AccountUnified, view: View) {
        val direction =
            AccountsListDirections.actionToUnifiedAccountDetails(account)
        view.findNavController().navigateSafely(direction)
    }

    /**
     * Hands the account to the adapter's callback; the holder itself removes nothing from the
     * list.
     */
    private fun onDeleteClicked(deleteCallBack: AccountListAdapter.DeleteCallBack, account: AccountUnified, view: View){
        deleteCallBack.onDelete(account)
    }

    override fun bind(account: Account, codeVisible: Boolean, deleteCallBack: AccountListAdapter.DeleteCallBack) {
        if (account !is AccountUnified) return

        val pushAccount = account.pushAccount
        val totp = account.totpAccount

        this.codeVisible = codeVisible

        // Falls back to the push account's name when the TOTP display name is empty.
        binding.title.text = totp.displayName.ifEmpty { pushAccount.accountName }
        // The second line always shows the push account's email, whichever name the title ends up
        // with.
        binding.accountNameTextView.text = pushAccount.email

        copyToClipboardOnPress(binding.totpCodeTextView, binding.accountNameTextView.context.resources.getString(AppStrings.codeCopied))
        if (codeVisible) {
            setHalvedText(binding.totpCodeTextView, totp.otpCode)
        } else {
            binding.totpCodeTextView.text = binding.totpCodeTextView.context.resources.getString(AppStrings.notRootedObscuredCode)
        }

        // timeLeft is a count of seconds and feeds both the label and the bar, e.g. 12 shows "12"
        // and sets the bar's progress to 12.
        binding.status.text = totp.timeLeft.toString()
        binding.progress.progress = totp.timeLeft

        // Switch the indicator color when the code is about to expire
        val color = if (totp.timeLeft < 6) ColorResources.colorExpiring else ColorResources.colorNormal
        binding.progress.setIndicatorColor(ThemeColors.resolveColor(binding.root.context, color))

        // Listeners are set again on every bind because the holder is reused for other rows.
        binding.content.setOnClickListener {
            navigateToDetails(account, it)
        }

        binding.header.setOnClickListener{
            onDeleteClicked(deleteCallBack, account, it)
        }
    }

    /**
     * Meant for a row that is already bound. It reads the account from the adapter's current list
     * at adapterPosition, not the one passed to bind, so it shows the adapter's latest data.
     */
    fun refreshCode() {
        // Returns without change when the position is out of range or the row is not unified.
        val account = adapter.getCurrentAccounts().getOrNull(adapterPosition) as? AccountUnified ?: return
        val totp = account.totpAccount
        // Example of the check below: a view showing "123 456" becomes "123456", equals an otpCode
        // of "123456", and the text is left untouched.
        if (codeVisible) {
            // The displayed code contains spacing, so compare without whitespace
            val currentCode = binding.totpCodeTextView.text.toString().replace("\\s".toRegex(), "")
            // Rewrites the text only when the code changed, so an unchanged code is left as shown.
            if (currentCode != totp.otpCode) {
                setHalvedText(binding.totpCodeTextView, totp.otpCode)
            }
        } else {
            binding.totpCodeTextView.text = binding.totpCodeTextView.context.resources.getString(AppStrings.notRootedObscuredCode)
        }

        // The countdown and bar are updated on every refresh, even when the code text stays the
        // same.
        binding.status.text = totp.timeLeft.toString()
        binding.progress.progress = totp.timeLeft

        // Same threshold as bind: 5 seconds left gives the expiring color, 6 gives the normal one.
        val color = if (totp.timeLeft < 6) ColorResources.colorExpiring else ColorResources.colorNormal
        binding.progress.setIndicatorColor(ThemeColors.resolveColor(binding.root.context, color))
    }
}
