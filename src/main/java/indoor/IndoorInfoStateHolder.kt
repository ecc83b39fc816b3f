/*
 * Holds the parking-lot floor state and night flag for the indoor info UI.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingLotFloorState

class IndoorInfoStateHolder(
    val isNight: State<Boolean>,
    val uiModel: State<ParkingLotFloorState>,
    private val type: State<DriveUIModel.Type2>
) {
    /**
     * Only the drive type decides visibility; the contents of uiModel never affect it.
     */
    val visible: State<Boolean> = derivedStateOf { type.value is DriveUIModel.Type2.Indoor }
}
