/*
 * Lists the features the What's new dialog can announce and maps each one to its title,
 * description and icon resources. The when blocks have no else branch, so a new constant fails to
 * compile until all three mappings cover it.
 */
package com.evlerex.EvleRex_Protect.ui.whatsnew

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evlerex.EvleRex_Protect.R

/**
 * A feature announced in What's new; its name is its seen-flag key in WhatsNewPrefs.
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
