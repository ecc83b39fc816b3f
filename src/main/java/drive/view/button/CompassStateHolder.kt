/*
 * Groups the compass button's observable inputs and works out whether the button should be on
 * screen.
 */
package drive.view.button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.drive.model.isGuidePanning
import app.drive.model.isSearch

class CompassStateHolder(
    val isNight: State<Boolean>,
    val isLowVision: State<Boolean>,
    val angle: State<Float>,
    private val type: State<DriveUIModel.Type2>,
) {
    /**
     * True only for guide panning, search, or the drive section info type; it is recomputed when
     * the type state changes.
     */
    val visible = derivedStateOf { type.value.isGuidePanning() || type.value.isSearch() || type.value is DriveUIModel.Type2.Drive.DriveSectionInfo }
}
