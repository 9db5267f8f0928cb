package com.evlerex.EvleRex_Protect.ui.whatsnew

/**
 * A feature announced in What's new; its name is its seen-flag key in WhatsNewPrefs.
 */
enum class NewFeature {
    UNIFIED,
}
