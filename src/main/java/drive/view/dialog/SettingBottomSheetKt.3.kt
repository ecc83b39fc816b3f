package drive.view.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import app.bottomsheet.DriveSlider
import app.bottomsheet.Step2
import app.bottomsheet.ThumbStyle
import app.bottomsheet.TrackInfo
import app.design.typography.DesignColorPalette
import app.drive.theme.NaviColors
import app.toast.roundRippleClickable
import drive.viewmodel.DrawableIds

// A stepped slider row with a volume-down icon that resets the value to 0 and a
// volume-up icon that jumps it to the last step; both icons only react when enabled.
@Composable
fun DriveSettingSliderContainer(
    label: String?,
    isVolume: Boolean,
    steps: Int,
    value: Float,
    enabled: Boolean,
    update: (Float) -> Unit
) {
    // Local copy for drag feedback; keying remember on value discards it and restarts from the
    // caller's value whenever the caller passes a new one.
    var currentValue by remember(value) { mutableStateOf(value) }

    // Holds steps + 1 entries, 0 through steps inclusive; steps = 5 gives 0, 1, 2, 3, 4, 5, so the
    // last step's value equals steps.
    val stepList = remember(steps) {
        val list = mutableListOf<Step2>()
        for (i in 0..steps) {
            list.add(Step2(value = i.toFloat(), label = ""))
        }
        list
    }

    // Remembered so the click lambdas keep their identity across recompositions and change only
    // when their keys change.
    val handleMuteClick = remember(update) {
        { update(0f) }
    }
    // Jumps to the last step, whose value is steps.toFloat().
    val handleMaxClick =
        remember(
            steps,
            update
        ) { { update(steps.toFloat()) } }
    // The icon stays clickable when disabled, so the enabled check inside the lambda is what
    // ignores taps.
    val handleMuteWithEnabled =
        remember(
            enabled,
            handleMuteClick
        ) { { if (enabled) handleMuteClick() } }
    val handleMaxWithEnabled =
        remember(
            enabled,
            handleMaxClick
        ) { { if (enabled) handleMaxClick() } }


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {

            Image(
                painter = painterResource(
                    id = if (enabled) {
                        // isVolume only picks between the normal and gray icon while enabled;
                        // disabled always uses the disable icon.
                        if (isVolume) {
                            DrawableIds.ic_volume_down_n
                        } else {
                            DrawableIds.ic_volume_down_gray
                        }
                    } else {
                        DrawableIds.ic_volume_down_n_disable
                    }
                ),
                contentDescription = label + "음소거",
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(onClick = handleMuteWithEnabled)
            )

            // Moves only change currentValue; update fires only when a step is selected or a drag
            // finishes, so the caller gets snapped step values, not every intermediate position.
            DriveSlider(
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        // Reports the caller's value, not currentValue, so it does not follow an
                        // in-progress drag.
                        stateDescription = "볼륨 $value"
                        // A null label is concatenated as the text "null".
                        contentDescription = label + "조절슬라이더"
                    },
                value = currentValue,
                thumbStyle = ThumbStyle(
                    size = 12.dp,
                    color = DesignColorPalette.primary2,
                    outlineColor = NaviColors.navi_gray200,
                    outlineSize = 0.5.dp
                ),
                trackStyle = TrackInfo(
                    height = 6.dp,
                    borderStroke = BorderStroke(
                        width = 0.dp,
                        color = DesignColorPalette.neutral5
                    ),
                    shape = RoundedCornerShape(size = 8.dp),
                    activeTrackColor = if (enabled) {
                        Brush.linearGradient(
                            0f to Color(0xFF066AEB),
                            1f to Color(0xFF0D5BDC)
                        )
                    } else {
                        // Same color at both stops gives a flat fill while keeping the Brush type
                        // the enabled branch uses.
                        Brush.linearGradient(
                            0f to Color(0xFFD9D9D9),
                            1f to Color(0xFFD9D9D9)
                        )
                    },
                    inactiveTrackColor = NaviColors.navi_gray150
                ),
                steps = stepList,
                onStepSelected = { relativeDistance, nearStep ->
                    update(nearStep.value)
                },
                onValueChange = {
                    currentValue = it
                },
                onValueChangeFinished = {
                    currentValue = it
                },
                onStepChange = { nearStep ->
                    currentValue = nearStep.value
                },
                onStepFinished = { nearStep ->
                    update(nearStep.value)
                },
                enabled = enabled
            )

            Image(
                painter = painterResource(
                    id = if (enabled) {
                        if (isVolume) {
                            DrawableIds.ic_volume_up_n
                        } else {
                            DrawableIds.ic_volume_up_gray
                        }
                    } else {
                        DrawableIds.ic_volume_up_n_disable
                    }
                ),
                contentDescription = label + "최대",
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(onClick = handleMaxWithEnabled)
            )
        }
    }
