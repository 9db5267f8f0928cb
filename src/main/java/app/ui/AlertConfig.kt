/*
 * Describes an alert: a message resource, an optional button label and press callback, and a
 * length that defaults to 0.
 */
package app.ui

import androidx.annotation.StringRes

data class AlertConfig(
    @param:StringRes val messageRes: Int,
    @param:StringRes val buttonTextRes: Int? = null,
    val length: Int = 0,
    val onButtonPress: (() -> Unit)? = null
)
