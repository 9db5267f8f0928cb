/*
 * Binds a Durt account row with its issuer and username and wires the details and delete buttons
 * to the current account. The badge is shown only while isDurtEnabled is false.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.view.View
import androidx.navigation.findNavController
import databinding.DurtAccountBinding
import app.navigation.navigateSafely
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount

internal class DurtAccountViewHolder(
    private val binding: DurtAccountBinding
) : AccountViewHolder(binding) {

    override fun bind(
        account: Account,
        codeVisible: Boolean,
        deleteCallBack: AccountListAdapter.DeleteCallBack
    ) {
        (account as? DurtAccount)?.let {
            binding.issuerTextView.text = account.issuer
            binding.usernameTextView.text = account.username
            binding.detailsButton.setOnClickListener { view ->
                navigateToDetails(account, view)
            }
            binding.deleteButton.setOnClickListener { view ->
                onDeleteClick(deleteCallBack, account, view)
            }

            // Both branches set the visibility, so a recycled row never keeps the previous
            // account's badge state.
            if (account.isDurtEnabled) {
                binding.durtBadge.visibility = View.GONE
            } else {
                binding.durtBadge.visibility = View.VISIBLE
            }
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
