/*
 * Builds an IndoorParkingGuideStateHolder once for this composition position. Because remember has
 * no keys here, later calls keep the State objects from the first call.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.IndoorInfoState

@Composable
fun rememberIndoorParkingGuideStateHolder(
    isNight: State<Boolean>,
    uiModel: State<IndoorInfoState>,
    type: State<DriveUIModel.Type2>,
) = remember {
    IndoorParkingGuideStateHolder(isNight, uiModel, type)
}
