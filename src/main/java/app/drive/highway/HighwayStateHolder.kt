/*
 * Derives two Boolean flags for the highway panel from Compose State inputs: whether it is visible
 * and whether it is expanded. As derivedStateOf values, they notify readers only when the result
 * changes.
 */
package app.drive.highway

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.highway.HighwayUIModel
import app.drive.model.DriveUIModel
import androidx.compose.ui.geometry.Size

class HighwayStateHolder(
    val uiModel: State<HighwayUIModel>,
    stateType: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    isCompact: State<Boolean>,
    isVisibleJC: State<Boolean>,
    screenSize: State<Size>,
    isLowVision: State<Boolean>,
    isExpandBottomScreen: State<Boolean>,
    val expandLazyListState: LazyListState
) {

	val isVisible = derivedStateOf {
		// Landscape adds the rule that isExpandBottomScreen must be false; portrait skips that
		// check.
		return@derivedStateOf (uiModel.value is HighwayUIModel.Expandable &&
				stateType.value == DriveUIModel.Type2.Drive.DriveDefault &&
				!isVisibleJC.value &&
				(isPortrait.value || !isExpandBottomScreen.value) &&
				!isCompact.value)
	}

	val isExpand = derivedStateOf {
		// A model that is not Expandable casts to null, which gives false.
		return@derivedStateOf (uiModel.value as? HighwayUIModel.Expandable)?.isExpand() == true
	}
}
