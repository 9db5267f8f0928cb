/*
 * Custom ConstraintLayout for use in XML that, when constructed, inflates the icon-and-label
 * layout as its own child and has no further behaviour.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.IconLabelBinding

/**
 * Static error box that inflates its layout into itself
 */
internal class AccountErrorAlertView(context: Context, attrSet: AttributeSet)
    : ConstraintLayout(context, attrSet) {

    init {
        IconLabelBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
