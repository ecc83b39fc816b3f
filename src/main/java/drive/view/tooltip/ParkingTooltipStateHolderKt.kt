/*
 * Builds a ParkingTooltipStateHolder; remember has no keys, so later calls keep the first holder
 * and its first State objects.
 */
package drive.view.tooltip

import advice.Advice
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel

@Composable
fun rememberParkingTooltipStateHolder(
    uiModel: State<Advice>,
    isCompact: State<Boolean>,
    stateType: State<DriveUIModel.Type2>,
    isShowSearchCategory: State<Boolean>
) = remember {
    ParkingTooltipStateHolder(uiModel, isCompact, stateType, isShowSearchCategory)
}
