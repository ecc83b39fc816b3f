/*
 * Sealed base whose subclasses each build a Dialog for an Activity.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog

sealed class DialogFactory {
    abstract fun createDialog(activity: Activity): Dialog
}
