package app.auth2

import androidx.annotation.DrawableRes

/**
 * One getting-started page: its picture, title and text.
 */
data class Slide(
    @DrawableRes val imageRes: Int,
    val titleText: String,
    val bodyText: String
)
