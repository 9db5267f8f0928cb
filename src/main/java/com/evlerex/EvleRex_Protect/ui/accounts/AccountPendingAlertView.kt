/*
 * Custom ConstraintLayout for XML use that inflates the pending-alert layout into itself when
 * constructed and has no other behaviour.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.PendingAlertBinding

internal class AccountPendingAlertView(context: Context, attrSet: AttributeSet)
    : ConstraintLayout(context, attrSet) {

    init {
        PendingAlertBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
