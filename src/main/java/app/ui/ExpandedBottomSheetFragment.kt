/*
 * Base bottom-sheet dialog fragment whose sheet opens at full height and fully expanded.
 * onCreateDialog builds the dialog with the fragment's theme and registers a show listener. When
 * the dialog shows, expandBottomSheet finds the Material sheet view, sets its height to
 * MATCH_PARENT and sets its behavior state to expanded. Subclasses get this by extending the open
 * class.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class ExpandedBottomSheetFragment : BottomSheetDialogFragment() {
    private fun expandBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // If the sheet view is not found, neither the height nor the state changes and the dialog
        // keeps its default appearance.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            setSheetFullHeight(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setSheetFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // A Dialog holds one show listener, so a subclass that sets its own on this dialog
        // replaces the expansion.
        dialog.setOnShowListener { dialogInterface -> expandBottomSheet(dialogInterface) }
        return dialog
    }
}
