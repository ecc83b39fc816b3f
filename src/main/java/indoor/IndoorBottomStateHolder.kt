/*
 * Holds the night, orientation, parking-location and drive-type states for the indoor bottom bar,
 * and derives whether the bar shows from the type alone.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingLocationState

class IndoorBottomStateHolder(
    val isNight: State<Boolean>,
    val isPortrait: State<Boolean>,
    val uiModel: State<ParkingLocationState>,
    val type: State<DriveUIModel.Type2>,
    ) {
    /**
     * Uses a type check on Indoor, so it matches IndoorParking and any other Indoor subtype.
     */
    val visible = derivedStateOf {
        type.value is DriveUIModel.Type2.Indoor
    }

    /**
     * Fixed sizes, shared by every instance.
     */
    companion object {
        val height = 60.0.dp
        val landscapeWidth = 336.0.dp
    }
}
