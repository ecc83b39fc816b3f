/*
 * Keeps one IndoorBottomStateHolder per composition slot, so its derived visibility is not rebuilt
 * on recomposition.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingLocationState

@Composable
fun rememberIndoorBottomStateHolder(
    isNight: State<Boolean>,
    isPortrait: State<Boolean>,
    uiModel: State<ParkingLocationState>,
    type: State<DriveUIModel.Type2>,
    ): IndoorBottomStateHolder {
    // Has no keys, so the first four State objects are kept; passing different ones later does not
    // replace them.
    return remember {
        IndoorBottomStateHolder(
            isNight = isNight,
            isPortrait = isPortrait,
            uiModel = uiModel,
            type = type
        )
    }
}
