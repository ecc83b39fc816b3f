/*
 * Holds the Compose state for the CCTV display. It reads drive-type and CCTV data states from its
 * caller, derives visibility from them, and keeps mutable width and height values that start at
 * zero.
 */
package cctv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.poi.model.CctvData
import app.confirmdialog.UrlVideoPlayerStateHolder
import app.drive.model.DriveUIModel.Type2
import app.drive.model.isPanning
import app.drive.model.isParking
import navi.drive.view.DriveProgressTimer

class CCTVStateHolder(
    private val type: State<Type2>,
    private val isPortrait: State<Boolean>,
    private val screenSize: State<Size>,
    val uiModel: State<CctvData>,
    val urlVideoPlayerStateHolder: UrlVideoPlayerStateHolder,
    val timerState: DriveProgressTimer,
) {

    /**
     * Recomputed only when type or uiModel changes. For example, panning with non-idle data yields
     * true, while parking with CctvIdleState yields false.
     */
    val isVisible: State<Boolean> = derivedStateOf {
        (type.value.isPanning() || type.value.isParking()) && uiModel.value !is CctvData.CctvIdleState
    }

    // state
    internal val width: MutableState<Dp> = mutableStateOf(0.dp)
    internal val height: MutableState<Dp> = mutableStateOf(0.dp)
}
