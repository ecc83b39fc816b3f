/*
 * Holds the search button's Compose states. visible depends only on whether the type counts as
 * indoor, and uiModel and isNight are exposed unchanged.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.drive.model.isIndoor
import app.parking.state3.InOutStatusState

class IndoorSearchBtnStateHolder(
    isNight: State<Boolean>,
    uiModel: State<InOutStatusState>,
    private val type: State<DriveUIModel.Type2>,
) {
    val uiModel: State<InOutStatusState> = uiModel
    val visible  = derivedStateOf {
        type.value.isIndoor()
    }
    val isNight: State<Boolean> = isNight
}
