/*
 * Holds the Compose state behind the on-screen speed readout. It combines the speed model, the
 * guidance state type, the over-speed flag and the night mode flag into derived visibility and
 * text colour. It also keeps the measured size and on-screen position that the speed composable
 * writes back after layout.
 */
package drive.speed

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.drive.model.isGuideDefault
import app.drive.theme.navi_black
import app.drive.theme.navi_gray300
import app.drive.theme.navi_gray500
import app.drive.theme.navi_red
import app.drive.theme.navi_white
import app.drive.speed.SpeedUIModel

@Stable
class DriveSpeedState(
    val uiModel: State<SpeedUIModel?>,
    private val stateType: State<DriveUIModel.Type2?>,
    private val isPortrait: State<Boolean>,
    private val isOverSpeed: State<Boolean>,
    val isNightMode: State<Boolean>,
    val isLowVision: State<Boolean>,
    private val screenSize: State<Size>
) {
    /**
     * The readout is visible only when the model is a Speed value and the guidance state type
     * passes isGuideDefault.
     */
    val isVisible: State<Boolean> = derivedStateOf {
        uiModel.value is SpeedUIModel.Speed &&
                stateType.value.isGuideDefault()
    }

    /**
     * The branches are checked in order, so over-speed red wins even when GPS is invalid. Invalid
     * GPS gives gray500 by day and gray300 at night. Otherwise the text is white at night and
     * black by day.
     */
    val fontColor: State<Color> = derivedStateOf {
        when {
            isOverSpeed.value -> navi_red
            uiModel.value is SpeedUIModel.Speed &&
                    (uiModel.value as SpeedUIModel.Speed).let {
                        !it.isGpsValid() && !isNightMode.value
                    } -> navi_gray500

            uiModel.value is SpeedUIModel.Speed &&
                    (uiModel.value as SpeedUIModel.Speed).let {
                        !it.isGpsValid() && isNightMode.value
                    } -> navi_gray300
            isNightMode.value -> navi_white
            else -> navi_black
        }
    }

    //region visual component
    internal var width by mutableStateOf(0.dp)
    internal var height by mutableStateOf(0.dp)
    internal var offsetOnScreen by mutableStateOf(Offset.Zero)
    //endregion
}
