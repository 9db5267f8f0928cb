/*
 * Base holder for every account row type. It wraps a view binding's root and requires each
 * subclass to implement bind, which the adapter calls with the item, the code flag and the delete
 * callback.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evlerex.EvleRex_Protect.domain.model.Account

/**
 * Base AccountViewHolder that dictates the behaviour of related ViewHolders
 */
abstract class AccountViewHolder(binding: ViewBinding)
    : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(
        account: Account,
        codeVisible: Boolean,
        deleteCallBack: AccountListAdapter.DeleteCallBack
    )

}
