/*
 * Builds a DriveSpeedState from the speed screen's Compose State inputs and keeps that instance
 * across recompositions.
 */
package drive.speed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.drive.speed.SpeedUIModel
import androidx.compose.ui.geometry.Size

@Composable
fun rememberSpeedStateHolder(
    uiModel: State<SpeedUIModel>,
    stateType: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    isLowVision: State<Boolean>,
    isNightMode: State<Boolean>,
    screenSize: State<Size>,
    isOverSpeed: State<Boolean>,
) = remember {
    // remember has no keys, so the first State objects passed in are kept even if new ones are
    // passed later. isOverSpeed is passed before isNightMode and isLowVision.
    DriveSpeedState(
        uiModel,
        stateType,
        isPortrait,
        isOverSpeed,
        isNightMode,
        isLowVision,
        screenSize,
    )
}
