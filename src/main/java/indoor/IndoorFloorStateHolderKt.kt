/*
 * Creates the floor holder once and keeps it across recompositions. remember has no keys, so State
 * objects passed later are ignored in favour of the first ones.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.FloorListState

@Composable
fun rememberIndoorFloorStateHolder(
    uiModel: State<FloorListState>,
    isNight: State<Boolean>,
    type: State<DriveUIModel.Type2>
): IndoorFloorStateHolder = remember {
    IndoorFloorStateHolder(
        uiModel = uiModel,
        isNight = isNight,
        type = type
    )
}
