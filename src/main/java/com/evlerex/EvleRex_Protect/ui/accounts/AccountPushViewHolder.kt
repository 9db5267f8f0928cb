/*
 * Binds a push account row. It shows the name and email and makes exactly one of three status
 * icons visible, chosen by the activation state. It then re-anchors the end of the name and email
 * text to 8 pixels before that icon. Because a recycled row may still hold another account's icon
 * and constraints, the visibility and the constraint change are both reapplied on every bind. The
 * details and delete buttons get new listeners for the current account.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.findNavController
import databinding.PushAccountBinding
import app.di.ManualAddNavGraph
import app.navigation.navigateSafely
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.ActivationState

/**
 * ViewHolder for [AccountPush] accounts
 */
internal class AccountPushViewHolder(
    private val binding: PushAccountBinding
) : AccountViewHolder(binding) {

    /**
     * Accounts that are not AccountPush are ignored, and the row keeps whatever it showed before.
     */
    override fun bind(
        account: Account,
        codeVisible: Boolean,
        deleteCallBack: AccountListAdapter.DeleteCallBack
    ) {
        (account as? AccountPush)?.let {
            binding.accountNameTextView.text = account.accountName
            binding.emailTextView.text = account.email

            // Display either the pending, activated or progress icon
            val iconView = when (account.activation) {
                // Each branch yields the value passed below as the anchor view id for the text
                // constraints.
                ActivationState.PENDING -> {
                    binding.pendingIcon.visibility = View.VISIBLE
                    binding.progressIcon.visibility = View.GONE
                    binding.activatedIcon.visibility = View.GONE
                    ManualAddNavGraph.pendingIcon
                }
                ActivationState.ACTIVATED -> {
                    binding.pendingIcon.visibility = View.GONE
                    binding.progressIcon.visibility = View.GONE
                    binding.activatedIcon.visibility = View.VISIBLE
                    ManualAddNavGraph.activatedIcon
                }
                else -> {
                    // Every activation state other than PENDING and ACTIVATED shows the progress
                    // icon.
                    binding.pendingIcon.visibility = View.GONE
                    binding.activatedIcon.visibility = View.GONE
                    binding.progressIcon.visibility = View.VISIBLE
                    ManualAddNavGraph.progressIcon
                }
            }
            val constraintLayout = binding.root
            val constraintSet = ConstraintSet()
            // Cloning copies the root's current constraints, so only the two end connections below
            // change when applied.
            constraintSet.clone(constraintLayout)
            constraintSet.connect(
                ManualAddNavGraph.accountNameTextView, ConstraintSet.END, iconView,
                ConstraintSet.START, 8
            )
            constraintSet.connect(
                ManualAddNavGraph.emailTextView, ConstraintSet.END, iconView,
                ConstraintSet.START, 8
            )
            constraintSet.applyTo(constraintLayout)

            binding.detailsButton.setOnClickListener { view ->
                navigateToDetails(account, view)
            }
            binding.deleteButton.setOnClickListener { view ->
                onDeleteClick(deleteCallBack, account, view)
            }
        }
    }

    /**
     * Opens account details through the row's NavController and passes the account as the
     * destination argument.
     */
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
