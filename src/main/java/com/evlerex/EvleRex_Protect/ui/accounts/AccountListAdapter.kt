/*
 * Feeds a RecyclerView of accounts whose shown list lives in an AsyncListDiffer, and every change
 * reaches the screen through submitAccounts, which diffs it against the previous list.
 * getItemViewType maps each item's runtime type to a number, and onCreateViewHolder maps that same
 * number to a binding and holder, so the two when blocks must stay in step. Binding hands the
 * current item, the shared codeVisible flag and the delete callback to the holder. moveItem
 * reorders a copy of the list, and filterVisible drops merged accounts before submitting.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import databinding.DurtAccountBinding
import app.databinding.ProgressScreenBinding
import databinding.PushAccountBinding
import databinding.TotpAccountBinding
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import java.util.Collections

/**
 * Adapter for the account list; updates are diffed through an [AsyncListDiffer]
 */
class AccountListAdapter(
    private var deleteCallBack: DeleteCallBack
) : RecyclerView.Adapter<AccountViewHolder>() {

    // Companion objects & Properties
    companion object

    /**
     * Implemented by the adapter's owner. Each holder calls onDelete with its bound account when
     * its delete button is pressed, and the adapter itself removes nothing.
     */
    interface DeleteCallBack {
        fun onDelete(account: Account)
    }

    private val diffCallback = AccountDiffCallback()
    /**
     * Holds the list currently on screen and dispatches diff results to this adapter, so rows
     * change without manual notify calls.
     */
    private val differ = AsyncListDiffer(this, diffCallback)
    /**
     * Read on every bind and passed to each holder. Changing it does not rebind rows already on
     * screen.
     */
    var codeVisible: Boolean = true

    /**
     * Returns the differ's read-only list, which each completed submitList replaces. Every
     * position in this class is an index into this list.
     */
    fun getCurrentAccounts(): List<Account> = differ.currentList

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Looks up the item by position in the current list, so position must be below getItemCount or
     * the lookup throws.
     */
    fun bindHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(getCurrentAccounts()[position], codeVisible, deleteCallBack)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccountViewHolder {
        // The numbers come from getItemViewType: 0 is TOTP, 1 push, 2 Durt and 3 unified. Any
        // other value throws.
        return when (viewType) {
            0 -> {
                val binding = TotpAccountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The TOTP holder keeps this adapter so that refreshCode can re-read its item from
                // the current list.
                TotpViewHolder(binding, this)
            }
            1 -> {
                val binding = PushAccountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AccountPushViewHolder(binding)
            }
            2 -> {
                val binding = DurtAccountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DurtAccountViewHolder(binding)
            }
            3 -> {
                val binding = ProgressScreenBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                UnifiedAccountViewHolder(binding, this)
            }
            else -> throw IllegalArgumentException("Invalid view holder type")
        }
    }

    /**
     * Reorders items based on drag and drop
     * @param fromPosition The starting position of the item being dragged.
     * @param toPosition The target position of the item being moved.
     * @return A new list with the item moved from `fromPosition` to `toPosition`,
     * or the current list when either position is null.
     */
    fun moveItem(fromPosition: Int?, toPosition: Int?): List<Account> {
        // Copies the current list so that the swaps below never touch the differ's list.
        val newList: MutableList<Account> = mutableListOf()
        newList.addAll(getCurrentAccounts())

        if (fromPosition == null || toPosition == null) {
            return getCurrentAccounts()
        }

        // Moving down bubbles the item forward with adjacent swaps. For example, moving from 1 to
        // 3 on [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(newList, i, i + 1)
            }
        } else if (toPosition + 1 <= fromPosition) {
            // Moving up bubbles the item backward. For example, moving from 3 to 1 on [A,B,C,D]
            // swaps (3,2) and then (2,1), giving [A,D,B,C]. When the two positions are equal,
            // neither branch runs and the order is unchanged.
            for (i in fromPosition downTo (toPosition + 1)) {
                Collections.swap(newList, i, i - 1)
            }
        }

        // The submitted list has merged accounts removed, but the returned list still contains
        // them.
        filterVisible(newList)
        return newList
    }


    /**
     * Drops merged accounts from the given list and calls [submitAccounts] with the rest
     * @param accounts List of accounts
     */
    fun filterVisible(accounts: List<Account>) {
        val visible: MutableList<Account> = mutableListOf()
        accounts.forEach { account ->
            //Only add non-merged accounts to the list
            if (!account.isMerged) {
                visible.add(account)
            }
        }
        // Submitting is asynchronous, so getCurrentAccounts can still return the previous list
        // right after this call.
        submitAccounts(visible)
    }

    /**
     * All updates to the list go through this method
     */
    fun submitAccounts(value: List<Account>) {
        // AsyncListDiffer ignores a list that is the same instance as the one it already holds, so
        // callers must pass a new list for a change to show. moveItem and filterVisible each build
        // a new one.
        differ.submitList(value)
    }

    override fun getItemCount(): Int = getCurrentAccounts().size

    /**
     * Must return only numbers that onCreateViewHolder handles. Any other Account subtype throws
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        val account = getCurrentAccounts()[position]

        return when (account) {
            is AccountTotp -> 0
            is AccountPush -> 1
            is DurtAccount -> 2
            is AccountUnified -> 3
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Identity depends on the type. TOTP and push rows match by accountId, Durt rows by username,
     * and unified rows by their push account's id. Items of different types never match, so a type
     * change counts as a removal plus an insertion.
     */
    class AccountDiffCallback : DiffUtil.ItemCallback<Account>() {
        override fun areItemsTheSame(oldItem: Account, newItem: Account): Boolean {
            return when (oldItem) {
                is AccountTotp -> {
                    if (newItem is AccountTotp) {
                        oldItem.accountId == newItem.accountId
                    } else {
                        false
                    }
                }
                is AccountPush -> {
                    if (newItem is AccountPush) {
                        oldItem.accountId == newItem.accountId
                    } else {
                        false
                    }
                }
                is DurtAccount -> {
                    if (newItem is DurtAccount) {
                        oldItem.username == newItem.username
                    } else {
                        false
                    }
                }
                is AccountUnified -> {
                    if (newItem is AccountUnified) {
                        oldItem.pushAccount.accountId == newItem.pushAccount.accountId
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Relies on each type's equals, and a row is rebound only when equals reports a
         * difference.
         */
        override fun areContentsTheSame(oldItem: Account, newItem: Account): Boolean {
            return when (oldItem) {
                is AccountTotp -> {
                    if (newItem is AccountTotp) {
                        oldItem == newItem
                    } else {
                        false
                    }
                }
                is AccountPush -> {
                    if (newItem is AccountPush) {
                        oldItem == newItem
                    } else {
                        false
                    }
                }
                is DurtAccount -> {
                    if (newItem is DurtAccount) {
                        oldItem == newItem
                    } else {
                        false
                    }
                }
                is AccountUnified -> {
                    if (newItem is AccountUnified) {
                        oldItem == newItem
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
        }
    }
}
