/*
 * Draws a horizontal route progress bar: a rounded frame, traffic-coloured segments from the
 * merged links, and a gray fill that grows to the car's distance. The frame is white, or
 * transparent when a selected car is given. The measured bar width divided by totalDistance gives
 * unitWidth, which turns every distance-from-start into pixels for the segments, icons,
 * selected-car pin and car image. When the bottom sheet is fully expanded, via, road-event and
 * CCTV pins are merged by IconMerger, kept in state, and placed as clickable images centred on
 * their distances. In route test mode, thirty grid lines replace the gray fill and every marker.
 */
package navi.drive.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.design.typography.neutral1
import app.drive.theme.navi_12B
import app.drive.theme.pretendardFamily
import app.drive.theme2.trafficColor
import app.bottomsheet.BottomSheetState
import app.guidance.image.ProgressLink
import app.guidance.image.mergeSameTraffic
import app.map.pin.MapPin
import app.map.pin.MapPin.MultiRoute
import app.navi.route.NaviSettings
import app.toast.toPx
import compose.extension.noRippleSingleClickable
import drive.viewmodel.DrawableIds
import navi.errormsg.IconMerger

/**
 * 경로 진행 상황을 시각적으로 보여주는 프로그레스 바 Composable
 */
@Composable
fun RouteProgressBar(
    modifier: Modifier,
    bottomSheetState: BottomSheetState,
    totalDistance: Int,
    links: List<ProgressLink>,
    carIcon: MapPin,
    icons: List<MapPin>, /*(RouteVia?, 돌발정보, 카메라) */
    animated: Boolean = true,
    barHeight: Dp,
    cornerRadius: Dp,
    onSelectIcon: (MapPin) -> Unit,
    selectedCar: MultiRoute? = null,
) {
    val cornerRadiusPx = cornerRadius.toPx()
    // This shadows the cornerRadius parameter, so every later use refers to this remembered
    // CornerRadius. A new instance is built only when the pixel value changes.
    val cornerRadius = remember(cornerRadiusPx) { CornerRadius(cornerRadiusPx) }
    val iconSize = 28.dp
    // Passed to the merger as both icon width and height, so icons are treated as squares.
    val iconSizePx = iconSize.toPx()
    val selectedIconSize = 42.dp
    val strokeSize = 1.dp
    val frameColor = if (selectedCar != null) Color.Transparent else Color.White
    val iconMerger = remember { IconMerger() }

    // With no links the bar is not drawn, and a Spacer still fills the same space.
    if (links.isNotEmpty()) {
        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .clearAndSetSemantics { }
                .drawWithContent {
                    // Despite its name, this holds the height left over around the bar, not the
                    // bar itself. With a 40px height and a 12px bar it is 28, so the frame starts
                    // one stroke above y=14 and is 12 plus two strokes tall.
                    val barHeightPx = size.height - barHeight.toPx()
                    drawRoundRect(
                        color = frameColor,
                        topLeft = Offset(
                            x = 0f, y = barHeightPx / 2f - strokeSize.toPx()
                        ),
                        size = size.copy(height = barHeight.toPx() + 2 * strokeSize.toPx()),
                        cornerRadius = cornerRadius,
                    )
                    // The frame is drawn before the content, so it stays behind the bar and
                    // appears as a stroke-wide border around it.
                    drawContent()
                }
                .padding(strokeSize)
                .drawWithContent {
                    drawContent()

                    if (NaviSettings.isRouteTestMode) {
                        var x = 0f
                        repeat(30) {
                            drawRect(
                                color = Color.Black,
                                topLeft = Offset(x, 0f),
                                size = size.copy(width = 0.5.dp.toPx())
                            )
                            x += size.width / 30f
                        }
                    }
                }
        ) {
            // This width is inside the stroke padding. A 300px bar with totalDistance 1500 gives
            // 0.2px per unit. A totalDistance of 0 makes unitWidth infinite, and a zero distance
            // times that is NaN.
            val maxWidth = this.maxWidth.toPx()
            val unitWidth = maxWidth / totalDistance
            val displayDistFromS = carIcon.displayDistFromS

            val progressAnimate = remember(unitWidth) {
                // Rebuilt when the scale changes and seeded at the car's current pixel position,
                // so it never animates from an old scale. A NaN start falls back to 0.
                Animatable((displayDistFromS * unitWidth).takeIf { !it.isNaN() } ?: 0f)
            }

            // A change of distance, scale or animated relaunches this effect, which cancels any
            // running animation and moves from the current value.
            LaunchedEffect(displayDistFromS, unitWidth, animated) {
                val targetValue = unitWidth * displayDistFromS
                // A NaN target leaves the fill and the car at their last position.
                if(targetValue.isNaN()) return@LaunchedEffect
                if (animated) {
                    progressAnimate.animateTo(
                        targetValue = targetValue, // 목표값
                        animationSpec = tween(
                            durationMillis = 300,
                            easing = LinearEasing
                        )
                    )
                } else {
                    progressAnimate.snapTo(targetValue)
                }
            }

            // Merging is redone only when the links list changes. Each merged entry is read as
            // start, congestion type and length.
            val mergeLinks = remember(links) { links.mergeSameTraffic() }
            Canvas(modifier = Modifier.fillMaxSize()) {
                // This is the top of the bar: half the leftover height, which centres the bar
                // vertically.
                val roundRectHeight = ((size.height - barHeight.toPx()) / 2)

                // Clipping to the rounded bar lets the segment rectangles use the full canvas
                // height and still show only inside the bar.
                clipPath(
                    path = Path().apply {
                        addRoundRect(
                            RoundRect(
                                rect = Rect(
                                    left = 0f,
                                    top = roundRectHeight,
                                    right = size.width,
                                    bottom = barHeight.toPx() + roundRectHeight,
                                ), cornerRadius = cornerRadius
                            )
                        )
                    }, clipOp = ClipOp.Intersect
                ) {
                    mergeLinks.forEach { (s, congestionType, length) ->
                        val offset = s * unitWidth
                        // With start 500, length 250 and unitWidth 0.2, the segment is drawn at
                        // x=100 with a width of 50.
                        val size = Size(length * unitWidth, size.height)
                        translate(left = offset, top = 0f) {
                            drawRect(
                                color = congestionType.trafficColor(),
                                size = size,
                            )
                        }
                    }

                    if (!NaviSettings.isRouteTestMode) {
                        // Drawn after the segments, so it covers the part already driven. Reading
                        // the animated value here redraws the canvas each frame.
                        drawRect(
                            color = Color(0xFFB2B6BE),
                            topLeft = Offset.Zero,
                            size = Size(
                                width = progressAnimate.value, height = size.height
                            ),
                        )
                    }
                }
            }

            // Test mode stops here, so no icons, selected-car pin or car image are shown.
            if (NaviSettings.isRouteTestMode) return@BoxWithConstraints

            // Keeps the last merged icon list. Recompositions keep showing it until a new merge
            // replaces it.
            val iconState = remember { mutableStateOf<List<MapPin>>(emptyList()) }
            LaunchedEffect(
                icons, unitWidth, bottomSheetState.progress.fraction,
            ) {
                // The effect relaunches as the sheet moves, but the icons are merged again only at
                // exactly 1f. Otherwise the previous list stays.
                if (bottomSheetState.progress.fraction == 1f) {
                    val viaPins = icons.filterIsInstance<MapPin.ViaPin>()
                    val roadEventPins = icons.filterIsInstance<MapPin.RoadEventPin>()
                    val cctvPins = icons.filterIsInstance<MapPin.CctvPin>()

                    // Only via, road-event and CCTV pins are passed, grouped by kind, so any other
                    // pin kinds in icons are left out.
                    val merge = iconMerger.merge(
                        viaPins,
                        roadEventPins,
                        cctvPins,
                        iconWidth = iconSizePx,
                        iconHeight = iconSizePx,
                        unitWidth = unitWidth
                    )
                    // Any result entries that are not MapPin are dropped.
                    iconState.value = merge.filterIsInstance<MapPin>()
                }
            }


            iconState.value.forEach { icon ->
                val size = if (icon.isSelected) selectedIconSize else iconSize
                // A selected icon is drawn at 42dp instead of 28dp and gets zIndex 1.
                Box(
                    modifier = Modifier
                        .let {
                            if (icon.isSelected) {
                                it.zIndex(1f)
                            } else it
                        }
                        .size(size)
                        .align(Alignment.CenterStart).zIndex(icon.level)
                        .offset {
                            // The icon is centred on its distance. At distance 1000 with unitWidth
                            // 0.2 its left edge is at 200px minus half the icon size.
                            IntOffset(
                                x = (unitWidth * icon.displayDistFromS - size.toPx() / 2).toInt(),
                                y = 0
                            )
                        }.noRippleSingleClickable { onSelectIcon(icon) }
                ) {
                    Image(
                        painter = painterResource(icon.iconRes),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null
                    )
                    // Via pins show order+1 capped at 9: order 0 shows 1, and order 12 shows 9.
                    if (icon is MapPin.ViaPin) {
                        androidx.compose.material3.Text(
                            text = "${minOf(9, (icon.order + 1))}",
                            style = navi_12B.copy(fontFamily = pretendardFamily),
                            color = neutral1,
                            modifier = Modifier
                                .align(Alignment.Center)
                        )
                    }
                }
            }
            // The selected car is marked with a fixed pin at zIndex 5, centred on its distance
            // using the 28dp icon size.
            if (selectedCar != null) {
                androidx.compose.foundation.Image(
                    painter = painterResource(DrawableIds.pin_jc),
                    modifier =
                        Modifier
                            .size(iconSize)
                            .align(Alignment.CenterStart)
                            .zIndex(5f)
                            .offset {
                                IntOffset(
                                    x = (unitWidth * selectedCar.displayDistFromS - iconSize.toPx() / 2).toInt(),
                                    y = 0
                                )
                            },
                    contentDescription = null
                )
            }

            // Loaded as a bitmap so its pixel width is known. The car is centred on the animated
            // value, so it moves together with the gray fill.
            val carResource = ImageBitmap.imageResource(carIcon.iconRes)
            Image(
                bitmap = carResource,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .zIndex(carIcon.level)
                    .offset {
                        IntOffset(
                            x = progressAnimate.value.toInt() - carResource.width / 2,
                            y = 0
                        )
                    },
            )
        }
    } else {
        // Keeps the same layout footprint when there are no links.
        Spacer(modifier = Modifier.fillMaxSize())
    }
}
