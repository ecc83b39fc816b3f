/*
 * Bundles Compose states for a junction view and derives whether it is hidden, expanded or
 * collapsed. rememberJCStateHolder builds the holder once per composition, and visibleType
 * recomputes when any State it reads changes; four mutable dp size values start at 0.
 */
package drive.view.jc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.navigation9.JunctionState
import androidx.compose.ui.geometry.Size

class JcStateHolder(
    val uiModel: State<JunctionState>,
    private val stateType: State<DriveUIModel.Type2>,
    private val isPortrait: State<Boolean>,
    private val isCompact: State<Boolean>,
    private val screenSize: State<Size>,
    val isNight: State<Boolean>,
    private val isLowVision: State<Boolean>
) {

    /**
     * Compact always yields GONE; otherwise only DriveDefault with a non-Empty model shows. Data
     * with isExpand true gives EXPAND, while Data with isExpand false or any other non-Empty state
     * gives COLLAPSE.
     */
    val visibleType: State<VisibleType> = derivedStateOf {
        if (isCompact.value) {
            VisibleType.GONE
        } else if ((stateType.value == DriveUIModel.Type2.Drive.DriveDefault)
            && uiModel.value !is JunctionState.Empty
        ) {
            if ((uiModel.value as? JunctionState.Data)?.isExpand == true) VisibleType.EXPAND
            else VisibleType.COLLAPSE
        } else {
            VisibleType.GONE
        }
    }

    internal var expandWidth = mutableStateOf(0.dp)
    internal var expandHeight = mutableStateOf(0.dp)
    internal var collapseWidth = mutableStateOf(0.dp)
    internal var collapseHeight = mutableStateOf(0.dp)

    enum class VisibleType {
        GONE,
        EXPAND,
        COLLAPSE
    }

}

/**
 * remember has no keys, so later calls keep the first holder and ignore new State arguments;
 * updates still arrive because the States themselves are read.
 */
@Composable
fun rememberJCStateHolder(
    uiModel: State<JunctionState>,
    stateType: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    isCompact: State<Boolean>,
    isNight: State<Boolean>,
    screenSize: State<Size>,
    isLowVision: State<Boolean>,
) = remember {
    JcStateHolder(
        uiModel,
        stateType,
        isPortrait,
        isCompact,
        screenSize,
        isNight,
        isLowVision
    )
}
