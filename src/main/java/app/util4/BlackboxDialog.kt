/*
 * Shows one option-list dialog per activity and caches it in a companion field, so a repeat call
 * from the same activity returns the open dialog instead of inflating another. The layout's cancel
 * button dismisses it, and on any close the dismiss listener calls the caller's listener with
 * BUTTON_POSITIVE and clears the cache, so the next call builds a new dialog.
 */
package app.util4

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import app.res2.ArrayRes
import app.res2.LayoutIds
import app.res2.ViewIds
import dialog2.DialogBuilder

/**
 * Description : Blackbox option dialog
 */

class BlackboxDialog : AlertDialogHelper() {

    companion object {

        private var dialog: Dialog? = null

        fun showBlackboxItemDialog(activity: Activity, listener: DialogInterface.OnClickListener?): Dialog {
            val theDialog = dialog
            // Reuse needs the very same activity instance; a call from another activity builds a
            // new dialog and overwrites the cached reference.
            if (theDialog != null && theDialog.context === activity) {
                return theDialog
            }

            val view = activity.layoutInflater.inflate(LayoutIds.dialog_blackbox_option, null, false)
            val btnCancel = view.findViewById<View>(ViewIds.blackbox_option_btn_cancel) as Button
            btnCancel.setOnClickListener { dismissDialog(it) }
            val builder = DialogBuilder(activity)
            val contents = activity.resources.getStringArray(ArrayRes.blackbox_option)
            // Item taps reach the same listener with the tapped item's index, separate from the
            // close callback below.
            builder.setItems(contents, listener)
            builder.setView(view)
            val dlg = builder.show()
            dlg?.setCancelable(true)
            dlg.setOnDismissListener { onDialogDismissed(listener, it) }
            dialog = dlg
            return dlg
        }

        /**
         * Fires only while a dialog is cached, and fires for cancel-button and back-key closes
         * alike, so callers cannot tell those apart from the button code.
         */
        private fun onDialogDismissed(listener: DialogInterface.OnClickListener?, di: DialogInterface) {
            val tDialog = dialog
            if (tDialog != null) {
                listener?.onClick(tDialog, DialogInterface.BUTTON_POSITIVE)
                dialog = null
            }
        }

        private fun dismissDialog(view: View?) {
            dialog?.dismiss()
        }

    }

}
