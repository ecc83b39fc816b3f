package checkin2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import app.drive.model.DriveUIModel
import androidx.compose.ui.geometry.Size
import routing.result.RouteResult

/**
 * チェックインポップアップの状態を保持する。
 */
class CheckInPopupState(
    val uiModel: State<RouteResult>,
    private val type: State<DriveUIModel.Type2>,
    private val isPortrait: State<Boolean>,
    private val screenSize: State<Size>,
    val isNight: State<Boolean>,
    val isMelneNoOn: State<Boolean>,
) {
    /**
     * True only when the route result is a RouteStop whose isVisible is true; any other
     * result type gives false.
     */
    val isVisible: State<Boolean> = derivedStateOf {
        val routeStop = uiModel.value as? RouteResult.RouteStop
        routeStop?.isVisible == true
    }
    /**
     * Both heights start at zero Dp until something writes them.
     */
    val checkInPopupHeight: MutableState<Dp> = mutableStateOf(Dp(0f))
    val height: MutableState<Dp> = mutableStateOf(Dp(0f))

}
