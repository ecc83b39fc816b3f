/*
 * Accepts a theme type and an optional drive status, ignores both, and does nothing.
 */
package drive.view.dialog

import app.theme.ThemeType
import app.plugin.model.UserDriveTheme.DriveStatus

object NoOpPairConsumer : (ThemeType, DriveStatus?) -> Unit {
    override fun invoke(p1: ThemeType, status: DriveStatus?) {}
}
