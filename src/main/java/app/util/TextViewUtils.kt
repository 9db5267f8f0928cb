/*
 * Helpers for TextViews: copying text on tap, making substrings clickable and splitting a string
 * into two halves.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.di.AppStrings

/**
 * The copy reads the view's text at click time, so later text changes are what get copied.
 */
fun copyToClipboardOnPress(view: TextView, toastText: String) {
    view.setOnClickListener {
        copyToClipboard(view, toastText, it)
    }
}

private fun copyToClipboard(
    view: TextView,
    toastText: String,
    clickedView: View
) {
    val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(
        ClipData.newPlainText(
            "text",
            view.text.toString().replace(" ", "")
        )
    )

    Toast.makeText(view.context, toastText, Toast.LENGTH_SHORT).show()
}

/**
 * Each pair gives a substring to find and a value that must be a View.OnClickListener, since it is
 * cast when clicked.
 */
fun setClickableLinks(
    view: TextView,
    vararg links: Pair<String, Any>
) {
    // Each search starts one past the previous match's start, so links must be listed in the order
    // they appear.
    var currentIndex = -1
    val formattedText: SpannableString =
        SpannableString(view.text)

    for (link in links) {
        val onClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // clear the selection
                val widgetAsTextView = (widget as TextView)
                val text = widgetAsTextView.text
                // Resetting the selection to 0 clears the highlight that link movement leaves
                // behind after a tap.
                Selection.setSelection(text as Spannable, 0)
                widget.invalidate()

                (link.second as View.OnClickListener).onClick(widget)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = Color.parseColor("#4373C7")
            }
        }

        // For "Terms and Privacy" with links "Terms" then "Privacy", the spans cover 0..5 and
        // 10..17.
        currentIndex = view.text.toString().indexOf(link.first, currentIndex + 1)

        formattedText.setSpan(
            onClick,
            currentIndex,
            currentIndex + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // LinkMovementMethod is what makes the ClickableSpans respond to touches.
    view.movementMethod = LinkMovementMethod.getInstance()
    view.setText(formattedText, TextView.BufferType.SPANNABLE)
}

fun setHalvedText(view: TextView, text: String?) {
    text?.takeIf { it.isNotEmpty() }?.let {
        // For "ABCDE", halfIndex is 2, giving "AB" and "CDE"; odd lengths put the extra character
        // in the second half. A null or empty string leaves the view unchanged.
        val halfIndex = it.length / 2
        view.text = view.context.getString(
            AppStrings.halvedText,
            it.substring(0, halfIndex),
            it.substring(halfIndex, it.length)
        )
    }

}
