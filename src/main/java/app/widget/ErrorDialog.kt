package app.widget

import android.app.Activity
import android.app.Dialog
import app.dialog.DialogBuilder.DialogBtnType
import app.dialog2.createDescOnlyDialog

/**
 * The error [message] in a dialog with one confirm button; [onDismiss] runs however the dialog
 * closes (confirm, back or an outside tap).
 */
fun Activity.errorDialog(message: String, onDismiss: () -> Unit): Dialog =
    createDescOnlyDialog(
        dialogBtnType = DialogBtnType.CONFIRM_ONLY,
        descText = message,
        onDismiss = onDismiss,
    )
