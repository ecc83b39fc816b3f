/*
 * Non-suspending helper that hides the guide, then runs the onDone callback.
 */
package app.blackbox

internal fun OppositeGuideViewModel.hideAndInvoke(
    onDone: () -> Unit
) {
    hide()
    onDone()
}
