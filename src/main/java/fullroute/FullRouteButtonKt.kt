/*
 * Draws a route action bar with a fixed-width detail button on the left, a start area filling the
 * remaining width, and an optional illustration over the right end. FullRouteButton builds the row
 * and handles both clicks. DriveStartButton fills the start area with either a countdown
 * TimerButton driven by the given timer state or plain centered text. When showIcon is true, the
 * start area reserves 80dp on its right so the label stays clear of the 72dp image, which has 8dp
 * end padding.
 */
package fullroute

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.drive.theme.NaviColors
import app.drive.theme.NaviDesignTheme
import app.toast.updateSizeToDp
import compose.extension.singleClickable
import drive.viewmodel.DrawableIds
import navi.drive.view.DriveProgressTimer
import navi.drive.view.TimerButton
import navi.drive.view.rememberTimerStateHolder

/**
 * timerState defaults to a holder created by rememberTimerStateHolder, so a caller can pass its
 * own holder to share the countdown state.
 */
@Composable
fun FullRouteButton(
    modifier: Modifier = Modifier.fillMaxWidth().height(48.dp),
    backgroundModifier: Modifier = Modifier.background(NaviColors.navi_cool),
    shape: Shape = RectangleShape,
    showIcon: Boolean = true,
    timerState: DriveProgressTimer = rememberTimerStateHolder(),
    timerMillis: Int = 15000,
    detailText: String = "상세경로",
    startText: String = "안내 시작",
    onClickRouteDetail: () -> Unit,
    onClickStart: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Only this Row is clipped to shape. The icon Canvas is a sibling in the outer Box, so it
        // is not clipped by the shape.
        Row(
            Modifier.fillMaxSize().clip(shape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            RouteDetailButton(
                modifier = Modifier.fillMaxHeight(),
                text = detailText,
                onClick = onClickRouteDetail,
            )
            // The click handler sits on this wrapping Box rather than inside DriveStartButton, so
            // a tap anywhere in the weighted area, including the spacer under the icon, reaches
            // onClickStart. That handler goes through singleClickable with a 1000 ms throttle.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight().semantics { role = Role.Button }
                    .then(backgroundModifier)
                    .singleClickable(throttleMillis = 1000L, onClick = onClickStart),
                contentAlignment = Alignment.TopStart,
            ) {
                DriveStartButton(
                    modifier = Modifier.fillMaxSize(),
                    timerMillis = timerMillis,
                    timerState = timerState,
                    text = startText,
                    hasSpacer = showIcon
                )

            }
        }
        // The Canvas comes after the Row in the same Box, so the image paints on top of the start
        // area.
        if (showIcon) {
            val image = ImageBitmap.imageResource(DrawableIds.img_route_drive_ip)
            // For example, an image 120 px tall on a canvas 96 px tall gets a y offset of -(120 -
            // 96) = -24. It then spans -24 to 96, so its bottom meets the canvas bottom and the
            // top part extends upward past the canvas.
            Canvas(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(72.dp)
                    .fillMaxHeight()
                    .align(Alignment.BottomEnd),
                onDraw = {
                    // Shift the image up so its bottom edge lines up with the canvas bottom
                    drawImage(
                        image,
                        dstOffset = IntOffset(0, -(image.height - size.height.toInt()))
                    )
                }
            )
        }

    }
}

@Composable
private fun DriveStartButton(
    modifier: Modifier,
    timerMillis: Int,
    timerState: DriveProgressTimer,
    text: String,
    hasSpacer: Boolean
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Any positive timerMillis shows a countdown of that length; the default of 15000 gives 15
        // seconds. Zero or a negative value shows static text with no countdown.
        if (timerMillis > 0) {
            TimerButton(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                durationMillis = timerMillis,
                progressTimer = timerState,
                backgroundColor = NaviColors.navi_white40,
                progressColor = NaviColors.navi_white,
                textColor = NaviColors.navi_white,
                content = {
                    Text(
                        text = text,
                        color = NaviColors.navi_white,
                        style = body1Regular.updateSizeToDp()
                    )
                },
                null,
            )
        } else {
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = text,
                    color = NaviColors.navi_white,
                    style = body1Regular.updateSizeToDp()
                )
            }
        }

        // 80dp equals the icon canvas width (72dp) plus its end padding (8dp).
        if (hasSpacer) {
            Spacer(Modifier.width(80.dp))
        }
    }
}

/**
 * The width comes from the text plus 14dp of horizontal padding on each side, because the caller
 * only sets fillMaxHeight. Clicks go through plain clickable with no throttle. The text uses
 * body1Regular directly, while the start labels pass it through updateSizeToDp.
 */
@Composable
private fun RouteDetailButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .semantics { role = Role.Button }
            .background(NaviColors.navi_gray800)
            .clickable(onClick = onClick)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 14.dp),
            text = text,
            color = NaviColors.navi_white,
            style = body1Regular
        )
    }
}

/**
 * Uses the default texts, a 15-second timer and the icon, with empty click handlers.
 */
@Preview
@Composable
fun PreviewFullRouteButton() {
    NaviDesignTheme {
        FullRouteButton(
            showIcon = true,
            onClickStart = {},
            onClickRouteDetail = {}
        )
    }
}
