/*
 * Singleton callback that ignores any list-mode value passed to it.
 */
package app.drive4

import app.drive.ui.DriveLogState

private object ListModeNoOpHandler : Function1<DriveLogState.ListMode, Unit> {
    override fun invoke(it: DriveLogState.ListMode) {
    }
}
