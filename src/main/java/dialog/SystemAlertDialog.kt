package dialog

import android.app.Dialog
import android.content.Context
import app.dialog.DialogBuilder
import dialogs.standardDialog

/**
 * The platform screens' alert: the standard content dialog, set up by builder; the caller shows it.
 */
fun Context.systemAlertDialog(builder: DialogBuilder.() -> Unit): Dialog = standardDialog(builder)

@JvmName("systemAlertDialogFor")
fun systemAlertDialog(context: Context, builder: DialogBuilder.() -> Unit): Dialog =
    context.standardDialog(builder)

/** Runs listener once the dialog is dismissed, by a button or otherwise. */
fun DialogBuilder.onDismiss(listener: () -> Unit) {
    dialog.setOnDismissListener { listener() }
}
