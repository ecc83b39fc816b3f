/*
 * Computes whether the parking tooltip is visible from four Compose states. isVisible is a
 * derivedStateOf, so readers are notified only when its Boolean result changes.
 */
package drive.view.tooltip

import advice.Advice
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.poi.model.AdviceDestination

class ParkingTooltipStateHolder(
    val uiModel: State<Advice>,
    private val isCompact: State<Boolean>,
    private val stateType: State<DriveUIModel.Type2>,
    private val isShowSearchCategory: State<Boolean>
) {
    // Shown only in the default drive state when the advice concerns parking
    val isVisible: State<Boolean> = derivedStateOf {
        // The tooltip is not compact, no search category is shown, the state is DriveDefault, and
        // the advice is CHEAPER_PARKING or NO_PARKING; && stops at the first false.
        !isCompact.value && 
        !isShowSearchCategory.value &&
        stateType.value is DriveUIModel.Type2.Drive.DriveDefault &&
        (uiModel.value.adviceType == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.CHEAPER_PARKING || 
         uiModel.value.adviceType == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING)
    }
}
