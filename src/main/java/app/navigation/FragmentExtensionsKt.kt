/*
 * Helpers for fragments. The progress, dismiss and alert helpers forward to the hosting activity
 * when it implements ProgressBarHost, and otherwise return null or do nothing. Other helpers build
 * two-button alert dialogs with themed button colours, open a URL only when some activity can
 * handle it, hide the soft keyboard and log screen views through MainActivity analytics. Most
 * helpers use requireActivity or requireView, so they throw if the fragment is detached or has no
 * view.
 */
package app.navigation

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.di.DialogColors
import app.ui.AlertConfig
import app.ui.ProgressBarHost
import com.evlerex.EvleRex_Protect.ui.MainActivity

/**
 * Unlike the other callback getters, this checks the view first and returns null when no view
 * exists. It still throws through requireActivity if the fragment is detached.
 */
fun Fragment.getShowProgressCallback(): (() -> Unit)? {
    val view = view
    if (view != null) {
        val activity = requireActivity()
        val progressHost = activity as? ProgressBarHost
        return progressHost?.createProgressCallback(view, false)
    }
    return null
}

fun Fragment.createAlertDialog(
    title: String?,
    message: String?,
    positiveButtonText: String?,
    negativeButtonText: String?,
    positiveButtonClickListener: DialogInterface.OnClickListener?,
    negativeButtonClickListener: DialogInterface.OnClickListener?
): AlertDialog {
    val alertDialog = AlertDialog.Builder(
        requireContext()
    )
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, positiveButtonClickListener)
        .setNegativeButton(negativeButtonText, negativeButtonClickListener)
        .create()

    // getButton returns the buttons only once the dialog is shown, so the colours are applied in
    // the show listener; requireContext here throws if the fragment has detached by then.
    alertDialog.setOnShowListener { dialogInterface: DialogInterface? ->
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                DialogColors.dialogPositive
            )
        )

        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                DialogColors.dialogNegative
            )
        )
    }

    return alertDialog
}

fun Fragment.openUrl( url: String) {
    val context  = requireContext()
    // Checking first keeps startActivity from receiving an intent nothing can handle; when no
    // activity matches, the call does nothing.
    if (canOpenUrl(context, url)) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }
}

/**
 * Returns null when the activity is not a ProgressBarHost; requireView throws if the fragment has
 * no view.
 */
fun Fragment.getDismissCallback(): (() -> Unit)? {
    val activity = requireActivity()
    val progressBarHost = activity as? ProgressBarHost
    if (progressBarHost != null) {
        val view = requireView()
        return progressBarHost.createDismissCallback(view)
    }
    return null
}

fun Fragment.hideKeyboard() {
    val context = activity
    // Expects an attached activity and an existing view.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view!!.windowToken, 0)
}

fun Fragment.hideProgressBar() {
    val activity = requireActivity()
    val progressHost = activity as? ProgressBarHost
    if (progressHost != null) {
        val view = requireView()
        progressHost.hideProgressBar(view)
    }
}

fun canOpenUrl(context: Context, url: String): Boolean {
    val packageManager = context.packageManager
    val browserIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
    // MATCH_ALL lists every matching activity, not only default ones; one match is enough for
    // true.
    val resolvedActivityList = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL)
    return resolvedActivityList.isNotEmpty()
}

fun Fragment.logScreenView(screenName: String) {
    val activity = activity
    // Logs only under MainActivity with non-null analytics; the event name and bundle key are both
    // "screen_name".
    if (activity is MainActivity && activity.analytics != null) {
        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        activity.analytics?.logEvent("screen_name", bundle)
    }
}

fun Fragment.getShowAlertCallback(alertConfig: AlertConfig): (() -> Unit)? {
    val activity = requireActivity()
    val progressHost = activity as? ProgressBarHost
    if (progressHost != null) {
        val view = requireView()
        return progressHost.createAlertCallback(view,alertConfig)
    }
    return null
}

fun Fragment.showProgressBar() {
    val activity = requireActivity()
    val progressHost = activity as? ProgressBarHost
    if (progressHost != null) {
        val view = requireView()
        progressHost.showProgressBar(view)
    }
}
