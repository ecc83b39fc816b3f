/*
 * Draws two countdown buttons that each surround their content with a circular progress ring whose
 * sweep follows progressTimer.progress.value, and provides remembered holders for the timer
 * objects they read. TimerButton lays out caller content beside a 24dp ring and draws the whole
 * seconds left in its centre. TimerCloseButton draws a ring around a close icon. Neither
 * composable starts or advances the timer; each reads progress.value while composing or drawing.
 */
package navi.drive.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.body2Bold
import app.drive.theme.NaviColors
import app.toast.updateSizeToDp
import kotlin.math.ceil

@Composable
fun TimerButton(
    modifier: Modifier = Modifier,
    durationMillis: Int,
    progressTimer: ProgressTimer2 = rememberTimerStateHolder(),
    backgroundColor: Color,
    progressColor: Color,
    textColor: Color,
    content: @Composable RowScope.() -> Unit,
    onClick: (() -> Unit)? = null,
) {
    val textMeasurer = rememberTextMeasurer()
    // Remaining whole seconds, rounded up
    val remainTime =
        ceil((durationMillis - progressTimer.progress.value * durationMillis) / 1000.0)
            .toInt()
            .toString()
    val timeTextStyle = body2Bold.updateSizeToDp().copy(color = textColor)
    // Keyed on remainTime, so the text is measured again only when the shown number changes, not
    // on every frame.
    val textLayoutResult by remember(remainTime) {
        mutableStateOf(
            textMeasurer.measure(
                AnnotatedString(remainTime),
                timeTextStyle
            )
        )
    }

    // The click modifier comes before the caller's modifier, so it wraps whatever the caller adds.
    // The Button role is set even when onClick is null.
    val maybeModifierClick = if (onClick != null) Modifier.clickable { onClick() } else Modifier
    Row(
        modifier = maybeModifierClick
            .then(modifier)
            .semantics { role = Role.Button },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        content()

        Spacer(Modifier.width(8.dp))

        Spacer(
            Modifier
                .size(24.dp)
                .drawBehind {
                    val strokeWidth = 1.dp.toPx()

                    // Draws a full-circle track inscribed in the 24dp box, which the progress arc
                    // is drawn over.
                    drawArc(
                        color = backgroundColor,
                        startAngle = 0f,
                        sweepAngle = 360f,
                        useCenter = false,
                        style = Stroke(strokeWidth)
                    )
                    // Compose measures angles clockwise from three o'clock, so 270 starts the arc
                    // at twelve o'clock. A progress of 0.25 gives a 90° sweep, from the top round
                    // to the right-hand side.
                    drawArc(
                        color = progressColor,
                        startAngle = 270f,
                        sweepAngle = 360f * progressTimer.progress.value,
                        useCenter = false,
                        style = Stroke(strokeWidth)
                    )

                    // Centres the number in the ring. The measured layout is used only for its
                    // size, and offsetY is raised by a further 1dp.
                    val offsetX = (size.width - textLayoutResult.size.width) / 2f
                    val offsetY =
                        (size.height - textLayoutResult.size.height) / 2f - 1.dp.toPx()
                    drawText(
                        textMeasurer,
                        remainTime,
                        topLeft = Offset(offsetX, offsetY),
                        style = timeTextStyle
                    )
                }
        )
    }
}

/**
 * Draws a 24dp icon centred in a 32dp box, with a ring filling the whole box. The whole box is
 * clickable.
 */
@Composable
fun TimerCloseButton(
    modifier: Modifier = Modifier,
    progressTimer: ProgressTimer2 = rememberTimerStateHolder(),
    backgroundColor: Color = NaviColors.navi_white40,
    progressColor: Color = NaviColors.navi_white,
    @DrawableRes iconRes: Int = DrawableResources.navi_ic_16_close_white,
    strokeWidth: Dp = 2.dp,
    onClickClose: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clickable { onClickClose() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
            painter = painterResource(iconRes),
            contentDescription = "닫기버튼"
        )

        Canvas(modifier = Modifier.fillMaxSize()) {
            drawArc(
                color = backgroundColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(strokeWidth.toPx())
            )

            // Rotating the canvas by -90° about its centre moves angle 0 to twelve o'clock. This
            // matches the 270° start in TimerButton.
            rotate(-90f, center) {
                drawArc(
                    color = progressColor,
                    startAngle = 0f,
                    sweepAngle = 360f * progressTimer.progress.value,
                    useCenter = false,
                    style = Stroke(strokeWidth.toPx())
                )
            }
        }
    }
}

/**
 * Returns the same ProgressTimer instance on every recomposition, and a new one only when this
 * call leaves and re-enters composition.
 */
@Composable
fun rememberResumableTimerStateHolder(): ProgressTimer {
    return remember { ProgressTimer() }
}

/**
 * Returns the same DriveProgressTimer instance across recompositions. It is the default timer for
 * both buttons when the caller passes none.
 */
@Composable
fun rememberTimerStateHolder(): DriveProgressTimer {
    return remember { DriveProgressTimer() }
}
