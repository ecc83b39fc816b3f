/*
 * Renders a clickable parking-advice tooltip: a dark rounded bubble whose message depends on the
 * advice type, with a small downward triangle under its right side. ParkingTooltipScreen reads
 * visibility and advice type from MapOverlayState, skips the UNKNOWN type, and fades
 * ParkingTooltipContent in and out, passing the click handler through. The preview shows the
 * no-parking variant inside the app theme.
 */
package drive.view.tooltip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors
import app.drive.theme.NaviDesignTheme
import app.drive.theme.navi_14B
import app.drive.theme.notoSansFamily
import app.poi.model.AdviceDestination
import app.toast.toTextDp
import drive.view.button.MapOverlayState

/**
 * Builds the bubble and arrow for one advice type. The whole column, arrow included, triggers
 * onClick.
 */
@Composable
fun ParkingTooltipContent(
    type: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType,
    onClick: () -> Unit,
) {
    // Alignment.End puts the narrower arrow against the bubble's right edge instead of centring
    // it.
    Column(
        modifier = Modifier
            .clickable { onClick.invoke() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // The 14dp end padding matches the arrow's end padding, so the arrow sits 14dp in from the
        // bubble's right edge.
        Box(
            modifier = Modifier
                .background(
                    color = NaviColors.navi_primary900,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(top = 10.dp, bottom = 10.dp, start = 14.dp, end = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            // Only CHEAPER_PARKING and NO_PARKING append text. Any other type yields an empty
            // string, and the bubble shrinks to its padding alone.
            val tooltipMessage = buildAnnotatedString {
                if (type == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.CHEAPER_PARKING) {
                    withStyle(
                        style = SpanStyle(
                            color = NaviColors.navi_white,
                            fontSize = 14.toTextDp(),
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Normal,
                            fontFamily = notoSansFamily,
                        )
                    ) {
                        // The embedded newline splits this all-bold message over two centred
                        // lines.
                        append("더 저렴한\n주차장 보기\uD83D\uDC47")
                    }
                } else if (type == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING) {
                    withStyle(
                        style = SpanStyle(
                            color = NaviColors.navi_white,
                            fontSize = 14.toTextDp(),
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Normal,
                            fontFamily = notoSansFamily,
                        )
                    ) {
                        // This first line uses normal weight and ends in a newline, so it is
                        // lighter than the bold line appended next.
                        append("주차장 없음 \uD83D\uDE2B\n")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = NaviColors.navi_white,
                            fontSize = 14.toTextDp(),
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Normal,
                            fontFamily = notoSansFamily,
                        )
                    ) {
                        append("도착지 주변 보기")
                    }
                }
            }

            // Span styles override navi_14B for the characters they cover, so the per-span weights
            // set above are the ones shown.
            Text(
                text = tooltipMessage,
                color = NaviColors.navi_white,
                textAlign = TextAlign.Center,
                style = navi_14B
            )
        }
        // Downward-pointing arrow under the bubble
        Canvas(
            modifier = Modifier
                .padding(end = 14.dp)
                .width(12.dp)
                .height(6.dp),
            onDraw = {
                drawIntoCanvas {
                    // In the 12 by 6 dp canvas, the points (0,0), (6,6) and (12,0) form a
                    // triangle. Its top edge spans the full width and its tip is at the bottom
                    // centre.
                    val trianglePath = Path().apply {
                        // For this single outline that never crosses itself, even-odd fill gives
                        // the same shape as nonzero fill.
                        fillType = PathFillType.EvenOdd
                        moveTo(
                            x = 0.dp.toPx(),
                            y = 0.dp.toPx()
                        )
                        lineTo(
                            x = 6.dp.toPx(),
                            y = 6.dp.toPx()
                        )
                        lineTo(
                            x = 12.dp.toPx(),
                            y = 0.dp.toPx()
                        )
                        lineTo(
                            x = 0.dp.toPx(),
                            y = 0.dp.toPx()
                        )
                    }
                    // The arrow uses the bubble's background colour, so it reads as part of the
                    // bubble.
                    drawPath(
                        path = trianglePath,
                        color = NaviColors.navi_primary900
                    )
                }
            }
        )
    }
}

@Preview
@Composable
fun ParkingTooltipContentPreview() {
    NaviDesignTheme {
        ParkingTooltipContent(
            type = AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING,
            onClick = {},
        )
    }
}

/**
 * Composes the tooltip from overlay state and fades it over 300 ms whenever visibility changes.
 */
@Composable
internal fun ParkingTooltipScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit,
) {
    val visible = stateHolder.isVisibleParkingTooltip.value
    val adviceType = stateHolder.uiModelParkingTooltip.value.adviceType
    // Returning early composes nothing. If the type becomes UNKNOWN, the tooltip vanishes at once
    // without the fade-out, even while visible is true.
    if (adviceType == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.UNKNOWN) return
    // The caller's modifier goes on the animated wrapper, so its placement applies to both the
    // enter and exit transitions.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        ParkingTooltipContent(
            type = adviceType,
            onClick = { onClick.invoke() }
        )
    }
}
