/*
 * Gathers the states the estimate bottom panel reads into one holder and derives from them whether
 * the panel shows. Most inputs are passed-in State objects, so reads go through to their current
 * values; only the two landscape widths are owned here.
 */
package drive.view.bottom

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bottomsheet.BottomSheetState
import app.confirmdialog.UrlPlayerStateHolder
import app.drive.model.DriveUIModel
import app.progress.BottomProgressState

class EstimateBottomStateHolder(
    val uiModel: State<BottomProgressState>,
    val bottomSheetState: BottomSheetState,
    val urlPlayerStateHolder: UrlPlayerStateHolder,
    val isLowVision: State<Boolean>,
    val isNightMode: State<Boolean>,
    
    private val isShowJc: State<Boolean>,
    private val stateType: State<DriveUIModel.Type2>,
    private val screenSize: State<Size>,
    private val isPortrait: State<Boolean>,
    val isCompact: State<Boolean>,

) {
    
    /**
     * Recomputes only when the read states change, and structural equality keeps readers from
     * being notified when the Boolean is unchanged. True needs Data progress, the DriveDefault
     * drive state and isShowJc false.
     */
    val isVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        uiModel.value is BottomProgressState.Data && stateType.value is DriveUIModel.Type2.Drive.DriveDefault && !isShowJc.value
    }
    
    /**
     * Mutable so other code can write the widths; both stay 0.dp until written.
     */
    val landscapeCollapseWidth: MutableState<Dp> = mutableStateOf(0.dp)
    val landscapeExpandWidth: MutableState<Dp> = mutableStateOf(0.dp)
    
}
