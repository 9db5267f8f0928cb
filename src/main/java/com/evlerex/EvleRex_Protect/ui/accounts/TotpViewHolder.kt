/*
 * Binds a TOTP row and keeps it current between binds. bind fills in the names and either the code
 * through setHalvedText or a hidden placeholder. It also fills in the countdown and colours the
 * progress indicator when the code is close to expiring. refreshCode repeats the code and
 * countdown part by re-reading this holder's position from the adapter's current list, so it needs
 * no full rebind. The codeVisible flag saved by bind decides what refreshCode shows. A click on
 * the row scrolls it back to x 0 if it has been scrolled sideways.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.view.View
import androidx.navigation.findNavController
import databinding.TotpAccountBinding
import resources.AppStrings
import app.di.ColorResources
import app.navigation.navigateSafely
import app.util.copyToClipboardOnPress
import app.util.setHalvedText
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import app.theme.ThemeColors
import java.lang.ref.WeakReference

/**
 * ViewHolder for all types of Totp accounts
 */
internal class TotpViewHolder(
    private val binding: TotpAccountBinding,
    private val adapter: AccountListAdapter
) : AccountViewHolder(binding) {

    /**
     * Account from the last bind. It is null when the bound item was not TOTP.
     */
    private var totpAccount: AccountTotp? = null
    /**
     * Saved on each bind so that refreshCode shows or hides the code the same way the last bind
     * did.
     */
    private var codeVisible = true

    /**
     * The row's own click resets any horizontal scroll, so a row slid sideways returns to rest
     * when tapped.
     */
    init {
        itemView.let { item ->
            val safeView = WeakReference(item)
            safeView.get()?.setOnClickListener {
                resetScroll(safeView, it)
            }
        }
    }

    fun resetScroll(clickedItem: WeakReference<View>, view: View) {
        clickedItem.let {
            clickedItem.get()?.let { item ->
                if (item.scrollX != 0) {
                    clickedItem.get()?.scrollTo(0, 0)
                }
            }
        }
    }

    override fun bind(
        account: Account,
        codeVisible: Boolean,
        deleteCallBack: AccountListAdapter.DeleteCallBack
    ) {
        totpAccount = (account as? AccountTotp)
        this.codeVisible = codeVisible
        totpAccount?.let {
            binding.displayNameTextView.text = totpAccount?.displayName
            binding.accountNameTextView.text = totpAccount?.username
            copyToClipboardOnPress(
                binding.totpCodeTextView, binding.accountNameTextView
                    .context.resources.getString(AppStrings.codeCopied)
            )
            if (codeVisible) {
                setHalvedText(binding.totpCodeTextView, it.otpCode)
            } else {
                binding.totpCodeTextView.text =
                    binding.totpCodeTextView.context.resources.getString(AppStrings.hiddenCode)
            }
            binding.timeLeftTextView.text = it.timeLeft.toString()
            binding.progressIndicator.progress = it.timeLeft
            binding.deleteButton.setOnClickListener { view ->
                onDeleteClick(deleteCallBack, account, view)
            }
            binding.detailsButton.setOnClickListener { view ->
                navigateToDetails(account, view)
            }
            // With fewer than 6 seconds left the indicator takes the expiring colour, so timeLeft
            // 5 is expiring and 6 is normal. Both branches set a colour, so a recycled row never
            // keeps the old one.
            if (totpAccount?.timeLeft!! < 6)
                binding.progressIndicator.setIndicatorColor(
                    ThemeColors.resolveColor(
                        binding.root.context, ColorResources.colorExpiring
                    )
                )
            else
                binding.progressIndicator.setIndicatorColor(
                    ThemeColors.resolveColor(
                        binding.root.context, ColorResources.colorNormal
                    )
                )
        }
    }

    /**
     * Public refresh path. getOrNull returns null for NO_POSITION (-1) or for an index past the
     * end of the list, so an unbound or removed row does nothing.
     */
    fun refreshCode() {
        (adapter.getCurrentAccounts().getOrNull(adapterPosition) as? AccountTotp)?.let {
            if (codeVisible) {
                // Whitespace is removed from the displayed text before comparing, so a display of
                // "123 456" counts as equal to "123456" and is not rewritten.
                val cleanedText =
                    binding.totpCodeTextView.text.toString().replace("\\s".toRegex(), "")
                if (cleanedText != it.otpCode) {
                    setHalvedText(binding.totpCodeTextView, it.otpCode)
                }
            } else {
                binding.totpCodeTextView.text =
                    binding.totpCodeTextView.context.resources.getString(AppStrings.hiddenCode)
            }
            binding.timeLeftTextView.text = it.timeLeft.toString()
            binding.progressIndicator.progress = it.timeLeft
            // Uses the same 6-second threshold as bind, and the two must stay in step.
            if (it.timeLeft < 6)
                binding.progressIndicator.setIndicatorColor(
                    ThemeColors.resolveColor(
                        binding.root.context, ColorResources.colorExpiring
                    )
                )
            else
                binding.progressIndicator.setIndicatorColor(
                    ThemeColors.resolveColor(
                        binding.root.context, ColorResources.colorNormal
                    )
                )
        }
    }

    private fun navigateToDetails(account: Account, view: View) {
        view.findNavController().navigateSafely(
            AccountsListDirections.actionToAccountDetails(account)
        )
    }

    private fun onDeleteClick(
        deleteCallBack: AccountListAdapter.DeleteCallBack,
        account: Account,
        view: View
    ) {
        deleteCallBack.onDelete(account)
    }

}
