/*
 * Holds the floor-list state and night flag for the indoor floor UI, and derives its visibility.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.parking.state3.FloorListState

class IndoorFloorStateHolder(
    val uiModel: State<FloorListState>,
    val isNight: State<Boolean>,
    private val type: State<DriveUIModel.Type2>
) {
    /**
     * Visible only for the Indoor type while the floor list holds data; this recomputes when
     * either State changes.
     */
    val visible = derivedStateOf { type.value is DriveUIModel.Type2.Indoor && uiModel.value is FloorListState.FloorListData }
}
