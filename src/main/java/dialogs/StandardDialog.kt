package dialogs

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.Fragment
import app.dialog.ContentDialog
import app.dialog.DialogBuilder

/**
 * Builds a [ContentDialog] set up by builder; the caller shows it.
 */
fun Context.standardDialog(builder: DialogBuilder.() -> Unit): Dialog =
    ContentDialog(this).also { DialogBuilder(it).apply(builder) }

fun Fragment.standardDialog(builder: DialogBuilder.() -> Unit): Dialog =
    requireContext().standardDialog(builder)

/**
 * Changes a dialog made by [standardDialog], also while it is showing; other dialogs are left as
 * they are.
 */
fun Dialog.update(updater: DialogBuilder.() -> Unit) {
    (this as? ContentDialog)?.let { DialogBuilder(it).apply(updater) }
}
