/*
 * Creates an IndoorSearchListStateHolder once and keeps it across recompositions.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.FloorState

@Composable
fun rememberIndoorSearchListStateHolder(
    isNight: State<Boolean>,
    isPortrait: State<Boolean>,
    uiModel: State<FloorState>,
    type: State<DriveUIModel.Type2>,
): IndoorSearchListStateHolder {
    // remember has no keys, so later calls that pass different State objects still return the
    // first holder.
    return remember {
        IndoorSearchListStateHolder(
            isNight,
            isPortrait,
            uiModel,
            type
        )
    }
}
