/*
 * Builds a HighwayStateHolder once and returns the same instance on every recomposition.
 */
package app.drive.highway

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.highway.HighwayUIModel
import app.drive.model.DriveUIModel
import androidx.compose.ui.geometry.Size

@Composable
fun rememberHighwayStateHolder(
	uiModel: State<HighwayUIModel>,
	stateType: State<DriveUIModel.Type2>,
	isPortrait: State<Boolean>,
	isCompact: State<Boolean>,
	isVisibleJC: State<Boolean>,
	screenSize: State<Size>,
	isExpandBottomScreen: State<Boolean>,
	isLowVision: State<Boolean>,
): HighwayStateHolder {
	// rememberLazyListState is composable, so it must run here, outside remember; it keeps the
	// scroll position across recompositions.
	val expandLazyListState = rememberLazyListState()
	// Without keys, the holder is built on the first composition only; value changes still reach
	// it through the State objects it reads.
	return remember {
		HighwayStateHolder(
			uiModel = uiModel,
			stateType = stateType,
			isPortrait = isPortrait,
			isCompact = isCompact,
			isVisibleJC = isVisibleJC,
			screenSize = screenSize,
			isLowVision = isLowVision,
			isExpandBottomScreen = isExpandBottomScreen,
			expandLazyListState = expandLazyListState,
		)
	}
}
