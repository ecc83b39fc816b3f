package util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import androidx.annotation.StringRes

/**
 * Collects an alert's message, buttons and cancel action for [dialog].
 */
class AlertDialogScope(private val activity: Activity) {
    internal val builder = AlertDialog.Builder(activity)

    fun message(message: CharSequence?) {
        builder.setMessage(message)
    }

    fun positive(@StringRes textResId: Int, onClick: () -> Unit) {
        builder.setPositiveButton(textResId) { _, _ -> onClick() }
    }

    fun negative(@StringRes textResId: Int, onClick: () -> Unit) {
        builder.setNegativeButton(textResId) { _, _ -> onClick() }
    }

    fun cancel(onCancel: () -> Unit) {
        builder.setOnCancelListener { onCancel() }
    }
}

/**
 * Builds and shows an alert; nothing is shown over a finishing activity.
 */
fun Activity.dialog(block: AlertDialogScope.() -> Unit): Dialog {
    val dialog = AlertDialogScope(this).apply(block).builder.create()
    if (!isFinishing && !isDestroyed) dialog.show()
    return dialog
}

/**
 * Shows the dialog only while this activity is alive, so no window goes to a dead token.
 */
fun Activity.showSafely(dialog: Dialog) {
    if (!isFinishing && !isDestroyed) {
        dialog.show()
    }
}
