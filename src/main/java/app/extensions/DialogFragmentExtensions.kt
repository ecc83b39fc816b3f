package app.extensions

import androidx.fragment.app.DialogFragment

/**
 * Dismisses the dialog only while it is attached to a living activity; after the state is saved
 * the dismissal is allowed to lose it instead of throwing.
 */
fun DialogFragment.dismissSafely() {
    val activity = activity
    if (isAdded && activity != null && !activity.isDestroyed) {
        dismissAllowingStateLoss()
    }
}
