/*
 * Derives from the drive UI type state whether the current-position button shows and how tall it
 * is; height reads visible, so both update together when the type changes.
 */
package drive.view.button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.Dp
import app.drive.model.isGuidePanning
import app.drive.model.isSearch

class CurrentPositionStateHolder(
    val isLowVision: State<Boolean>,
    private val type: State<app.drive.model.DriveUIModel.Type2>,
) {
    val visible: State<Boolean> = derivedStateOf {
        type.value.let {
                    // Shown for search, guide panning, full route and section info; every other
                    // type hides it.
                    it.isSearch() || it.isGuidePanning() ||
                            it == app.drive.model.DriveUIModel.Type2.Drive.DriveFullRoute ||
                            it == app.drive.model.DriveUIModel.Type2.Drive.DriveSectionInfo
        }
    }

    // Space is only reserved while the button is visible
    val height: State<Dp> = derivedStateOf {
        Dp(if (visible.value) 54f else 0f)
    }
}
