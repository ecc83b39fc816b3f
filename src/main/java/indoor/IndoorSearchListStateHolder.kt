package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.parking.state3.FloorState

/**
 * Wraps the list inputs as State so readers recompose on change; type only feeds visible.
 */
class IndoorSearchListStateHolder(
    val isNight: State<Boolean>,
    val isPortrait: State<Boolean>,
    val uiModel: State<FloorState>,
    private val type: State<DriveUIModel.Type2>,
) {

    // Shown only while the drive type is indoor and the floor data has loaded
    val visible: State<Boolean> = derivedStateOf {
        type.value is DriveUIModel.Type2.Indoor && uiModel.value is FloorState.Data
    }

}
