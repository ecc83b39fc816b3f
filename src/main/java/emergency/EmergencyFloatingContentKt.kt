/*
 * Renders the floating emergency-vehicle card, choosing a screen by the kind of EmergencyUiModel
 * it is given. An active alert shows the vehicle's distance behind and, when known, the time it
 * appeared. A passed alert starts a ten-second linear progress that drives both the card's
 * progress bar and a countdown label, then calls the time-out callback. Both screens fill a
 * ProgressCardLayout with the same row: an icon, a 12 dp gap, a weighted text column and a close
 * icon. visible is passed to each card as its highlighted flag.
 */
package emergency

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.bottomsheet.ProgressCardLayout
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.drive.theme2.DistanceFormatter
import app.drive.theme.navi_red
import app.drive.theme.navi_white
import app.drive.theme.navi_white72
import app.toast.updateSizeToDp
import drive.viewmodel.DrawableIds
import app.drive.emergency.EmergencyUiModel

@Composable
fun EmergencyFloatingContent(
    uiModel: EmergencyUiModel,
    visible: Boolean,
    onClick: () -> Unit,
    onTimeOut: () -> Unit
) {
    // The when covers three subtypes, and the EmergencyActive branch composes nothing, so that
    // state leaves no card on screen.
    when (uiModel) {
        is EmergencyUiModel.EmergencyActive -> {
        }

        is EmergencyUiModel.EmergencyPassed -> {
            // Only this branch forwards both onClick and onTimeOut, because only the passed screen
            // runs a timer.
            EmergencyPassedScreen(uiModel, visible, onClick, onTimeOut)
        }

        is EmergencyUiModel.Active -> {
            EmergencyNotPassedScreen(uiModel, visible, onTimeOut)
        }
    }
}

@Composable
fun EmergencyNotPassedScreen(uiModel: EmergencyUiModel.Active, visible: Boolean, onClick: () -> Unit) {
    ProgressCardLayout(
        modifier = Modifier.fillMaxSize(),
        highlighted = visible,
        onClick = onClick
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_drive_emergency),
            contentDescription = "응급 이미지",
            modifier = Modifier.align(Alignment.CenterVertically)
        )

        Spacer(Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val title = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = navi_red,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("긴급차량")
                }
                append(" 발생")
            }

            // A null time drops the suffix entirely; otherwise it appends " ∙ <time>경 발생", so the
            // description reads "<distance> 뒤에서 접근 중 ∙ <time>경 발생".
            val timeText = uiModel.time?.let { " ∙ ${it}경 발생" } ?: ""
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = navi_white,
                style = body1Regular.updateSizeToDp(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )

            // DistanceFormatter turns the raw remainDistance into display text, which is placed
            // before the fixed "approaching from behind" phrase.
            val remainDistance = DistanceFormatter.distanceToKmText(uiModel.remainDistance)
            val description = "$remainDistance 뒤에서 접근 중" + timeText
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                color = navi_white72,
                style = body2Regular.updateSizeToDp(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
        }

        Image(
            painter = painterResource(DrawableIds.ic_close_s_white),
            contentDescription = "닫기",
        )
    }
}

@Composable
fun EmergencyPassedScreen(
    uiModel: EmergencyUiModel.EmergencyPassed,
    visible: Boolean,
    onClick: () -> Unit,
    onTimeOut: () -> Unit
) {
    // The duration in milliseconds, shared by the tween and the countdown arithmetic below;
    // changing it here keeps the two consistent.
    val delay = 10000
    // Holding the callback through rememberUpdatedState means the lambda invoked after ten seconds
    // is the one from the latest recomposition, even though the effect never restarts.
    val currentOnTimeOut by rememberUpdatedState(onTimeOut)
    // The progress fraction from 0 to 1 is kept in state, so every animation frame recomposes the
    // countdown text and refreshes the card's progress.
    val progress = remember { mutableStateOf(0f) }
    // Runs the progress from 0 to 1 over `delay` ms, then reports the time-out.
    LaunchedEffect(Unit) {
        // animate suspends until the tween finishes. If the screen leaves composition first, the
        // coroutine is cancelled and the line after it never runs.
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(delay, easing = LinearEasing)
        ) { value, _ -> progress.value = value }
        // This runs once per entry into composition, because the effect is keyed on Unit and is
        // not restarted when uiModel or visible change.
        currentOnTimeOut()
    }

    ProgressCardLayout(
        modifier = Modifier.fillMaxSize(),
        highlighted = visible,
        progress = { progress.value },
        onClick = onClick
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_drive_emergency),
            contentDescription = "응급 이미지",
            modifier = Modifier.align(Alignment.CenterVertically)
        )

        Spacer(Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val title = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = navi_red,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("긴급차량")
                }
                append(" 통과 완료")
            }

            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = navi_white,
                style = body1Regular.updateSizeToDp(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )

            // Remaining seconds are derived from the progress. For example, at progress 0.35 the
            // result is (10000 − 3500) / 1000 = 6.5.
            val closeTimeSeconds = (delay.toFloat() - progress.value * delay.toFloat())/1000.0
            // Rounding up makes 6.5 show as "7초 후 닫힘". The label reads 10 at the start and only
            // reaches 0 when progress is exactly 1.
            val closeTime = kotlin.math.ceil(closeTimeSeconds).toInt().toString() + "초 후 닫힘"
            Text(
                text = closeTime,
                modifier = Modifier.fillMaxWidth(),
                color = navi_white72,
                style = body2Regular.updateSizeToDp(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
        }

        // The close icon has no click handler of its own, so a tap on it goes to whatever the
        // surrounding card does with onClick.
        Image(
            painter = painterResource(DrawableIds.ic_close_s_white),
            contentDescription = "닫기"
        )
    }
}
