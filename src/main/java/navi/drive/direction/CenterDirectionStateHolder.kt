package navi.drive.direction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.navigation5.Guidance

/**
 * Bundles the screen-level states that the center direction overlay depends on. It derives a
 * single visibility flag from them and holds the size that the overlay measured for itself.
 * Callers read isVisible before drawing, and the composable writes width and height after each
 * layout.
 */
class CenterDirectionStateHolder(
    val uiModel: State<Guidance>,
    private val stateType: State<DriveUIModel.Type2>,
    val isNight: State<Boolean>,
    private val isExpandJc: State<Boolean>,
    private val isShowCommonBottomSheet: State<Boolean>,
    private val isShowSettingBottomSheet: State<Boolean>,
    private val isExpandHighway: State<Boolean>,
    private val isExpandBottomScreen: State<Boolean>,
    val isCompact: State<Boolean>,
) {
    /**
     * True only while the guidance is a distance step in the default drive state and no junction,
     * bottom screen, highway panel or bottom sheet is open. The flag is recomputed only when one
     * of these inputs changes.
     */
    val isVisible = derivedStateOf {
        uiModel.value is Guidance.Distance2 &&
                stateType.value is DriveUIModel.Type2.Drive.DriveDefault &&
                !isExpandJc.value &&
                !isExpandBottomScreen.value &&
                !isExpandHighway.value &&
                !isShowSettingBottomSheet.value &&
                !isShowCommonBottomSheet.value
    }

    /**
     * Both sizes stay at 0.dp until the overlay has been laid out at least once.
     */
    val width = mutableStateOf(0.dp)
    val height = mutableStateOf(0.dp)
}

/**
 * Remembered without keys, so the holder is built once per call site. Later values of the same
 * State objects still reach it, but State instances passed on later calls are ignored.
 */
@Composable
fun rememberCenterDirectionStateHolder(
    uiModel: State<Guidance>,
    stateType: State<DriveUIModel.Type2>,
    isNight: State<Boolean>,
    isExpandJc: State<Boolean>,
    isExpandHighway: State<Boolean>,
    isExpandBottomScreen: State<Boolean>,
    isShowCommonBottomSheet: State<Boolean>,
    isShowSettingBottomSheet: State<Boolean>,
    isCompact: State<Boolean>,
) = remember {
    // The arguments follow the constructor's parameter order, which differs from this function's
    // parameter order.
    CenterDirectionStateHolder(
        uiModel, stateType, isNight, isExpandJc, isShowCommonBottomSheet, isShowSettingBottomSheet, isExpandHighway, isExpandBottomScreen,
        isCompact = isCompact
    )
}
