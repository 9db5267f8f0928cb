package com.evlerex.EvleRex_Protect.ui.whatsnew

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evlerex.EvleRex_Protect.R

/**
 * Features the What's new dialog presents. The name is the key under which a feature is marked
 * seen.
 */
enum class NewFeature {
    /** A push account and its TOTP account shown as one entry. */
    UNIFIED;

    @StringRes
    fun titleRes(): Int = when (this) {
        UNIFIED -> R.string.whatsNewUnifiedTitle
    }

    @StringRes
    fun descriptionRes(): Int = when (this) {
        UNIFIED -> R.string.whatsNewUnifiedDescription
    }

    @DrawableRes
    fun iconRes(): Int = when (this) {
        UNIFIED -> R.drawable.whats_new_unified
    }
}
