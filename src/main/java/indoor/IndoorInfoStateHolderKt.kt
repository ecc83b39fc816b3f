/*
 * Creates the info holder once and keeps it across recompositions. remember has no keys, so State
 * objects passed on later calls never replace the first ones.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingLotFloorState

@Composable
fun rememberIndoorInfoStateHolder(
    isNight: State<Boolean>,
    uiModel: State<ParkingLotFloorState>,
    type: State<DriveUIModel.Type2>
): IndoorInfoStateHolder = remember {
    IndoorInfoStateHolder(
        isNight = isNight,
        uiModel = uiModel,
        type = type
    )
}
