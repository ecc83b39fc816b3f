/*
 * Creates the loading holder once and keeps it across recompositions. remember has no keys, so
 * State objects passed on later calls never replace the first ones.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingLotState

@Composable
fun rememberIndoorLoadingStateHolder(
    isNight: State<Boolean>,
    uiModel: State<ParkingLotState>,
    type: State<DriveUIModel.Type2>
): IndoorLoadingStateHolder = remember {
    IndoorLoadingStateHolder(
        isNight = isNight,
        uiModel = uiModel,
        type = type
    )
}
