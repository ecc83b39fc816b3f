/*
 * Draws the lane-guidance overlay. LaneScreen reads lane and hipass models from a LaneStateHolder
 * and picks one to show. It scales the chosen content by lane count, orientation, low-vision mode
 * and compact mode, and reports its own on-screen position and size back into the holder. Lane
 * data goes through LaneSection, which stacks a remaining-distance label above a row of lane
 * cells. LaneContent adds edge caps to that row, and LaneInfoContent builds each cell from a
 * background, a base turn image and an optional tinted overlay.
 */
package lane

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.navigation.model.LaneInfo
import app.navigation.model.PocketType
import app.guidance.image.LaneImage
import app.guidance.image.UiMode
import app.state2.CodeState
import app.state2.LaneState
import app.toast.scaledDp
import app.toast.toDp
import app.bottomsheet.LocalDriveUIMode
import app.bottomsheet.StrokeSpec
import app.bottomsheet.StrokeText
import app.design.typography.TDesignTheme
import app.drive.model.RemainDistance
import app.drive.theme.navi_19B
import app.drive.theme.navi_black
import app.drive.theme.navi_white
import app.drive.theme.pretendardFamily
import drive.viewmodel.DrawableIds

val LaneBottomMargin = 12.dp

@Composable
fun LaneInfoContent(
    laneInfo: LaneInfo,
    scale: Float,
) {
    // Cell size follows the pocket type, from base values of 30x44 with no pocket, 30x40 for
    // POCKET and POCKET_EXTEND_BUS, and 32x44 for left, right or both side pockets, each passed
    // through scaledDp with the shared scale.
    val size = when (laneInfo.pocketType) {
        PocketType.NONE -> DpSize(scaledDp(30, scale), scaledDp(44, scale))
        PocketType.POCKET, PocketType.POCKET_EXTEND_BUS -> DpSize(scaledDp(30, scale), scaledDp(40, scale))
        PocketType.POCKET_LEFT, PocketType.POCKET_RIGHT, PocketType.POCKET_BOTH -> DpSize(scaledDp(32, scale), scaledDp(44, scale))
    }
    val imagePadding = scaledDp(9, scale)
    val imageSize = DpSize(scaledDp(24, scale), scaledDp(30, scale))

    // The background drawable uses the same pocket grouping as the size above, so the box and its
    // image agree. Because this is an exhaustive when on PocketType, a new pocket type must be
    // added here and in the size table before the code compiles.
    val laneBg = when (laneInfo.pocketType) {
        PocketType.NONE -> DrawableIds.bg_lane_center
        PocketType.POCKET, PocketType.POCKET_EXTEND_BUS -> DrawableIds.bg_lane_pocket_center
        PocketType.POCKET_LEFT -> DrawableIds.bg_lane_pocket_center_left
        PocketType.POCKET_RIGHT -> DrawableIds.bg_lane_pocket_center_right
        PocketType.POCKET_BOTH -> DrawableIds.bg_lane_pocket_center_center
    }

    // TopCenter alignment stacks both turn images at the same padded spot, while the background
    // fills the whole box with FillBounds and stretches to the pocket-specific size.
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.TopCenter
    )
    {
        Image(
            painter = painterResource(laneBg),
            contentDescription = "Lane Background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // The off image is always drawn and forms the base layer. The on image, when present, is
        // painted over it at the identical offset and size.
        Image(
            painter = painterResource(LaneImage.offImage(laneInfo)),
            contentDescription = "Lane Turn Type",
            modifier = Modifier
                .padding(top = imagePadding)
                .size(imageSize)
        )

        // onImage returns -1 when the lane has no highlighted image, and then only the off image
        // shows. When suggest is true, the overlay is tinted yellow with ColorFilter.tint, and
        // otherwise it keeps its own colors.
        val onImage = LaneImage.onImage(laneInfo)
        if (onImage != -1) {
            Image(
                painter = painterResource(onImage),
                contentDescription = "Lane Turn Type",
                modifier = Modifier
                    .padding(top = imagePadding)
                    .size(imageSize),
                colorFilter = if (laneInfo.suggest) ColorFilter.tint(Color(0xFFFFF72B)) else null
            )
        }
    }
}

/**
 * The whole subtree is cleared from accessibility semantics, so the contentDescriptions set on the
 * lane images are not exposed.
 */
@Composable
fun LaneScreen(
    modifier: Modifier,
    laneStateHolder: LaneStateHolder
) {
    val density = LocalDensity.current
    val driveUiMode = LocalDriveUIMode.current
    val isPortrait = driveUiMode.isPortrait
    val compact = driveUiMode == UiMode.COMPACT
    val isLowVisionMode = laneStateHolder.isLowVision.value
    Box(
        modifier = modifier.clearAndSetSemantics { }
            .onGloballyPositioned {
                // Each layout pass stores the root-relative position, and each size change
                // converts the pixel width and height to dp with the current density before
                // writing them into the holder.
                laneStateHolder.offsetOfScreen.value = it.positionInRoot()
            }.onSizeChanged {
                laneStateHolder.width.value = it.width.toDp(density)
                laneStateHolder.height.value = it.height.toDp(density)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The content fades in and out over 300 ms whenever visibleType switches to or from NONE,
        // whatever the lane or hipass models hold.
        AnimatedVisibility(
            visible = laneStateHolder.visibleType.value != LaneStateHolder.VisibleType.NONE,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            // This holds the last Lane2 or Codes state that was shown. It is the fallback when
            // neither holder model currently has data, so the overlay keeps its previous content
            // instead of going blank. It is typed Any because it stores states from two unrelated
            // types.
            var currentState by remember { mutableStateOf<Any>(LaneState.EmptyLane) }
            val laneState = laneStateHolder.laneUIModel.value
            val hipassState = laneStateHolder.hipassUIModel.value

            // Priority order is a Lane2 lane model, then a Codes hipass model, then the remembered
            // state. For example, if the lane model is not Lane2 and the hipass model is Codes,
            // the codes are drawn. If neither matches and a Lane2 was drawn earlier, that lane
            // stays on screen.
            when (val finalState =
                when {
                    laneState is LaneState.Lane2 -> laneState // 차로 최우선
                    hipassState is CodeState.Codes -> hipassState // 하이패스 2순위
                    else -> currentState
                }) {
                is LaneState.Lane2 -> {
                    val lanes = finalState.lane.lanes
                    // The scale is the product of three factors and is recomputed only when a key
                    // changes. With 8 or more lanes in portrait, low vision on and compact mode,
                    // it is 0.9 × 1.2 × 0.8 = 0.864. With 3 lanes in landscape and no other mode,
                    // it is 0.9.
                    val scale = remember(lanes.size, isPortrait, isLowVisionMode, compact) {
                        val sizeFactor: Float = if (lanes.size >= 8 || !isPortrait) 0.9f else 1.0f
                        val lowVisionFactor: Float = if (isLowVisionMode) 1.2f else 1f
                        val compactFactor: Float = if (compact) 0.8f else 1.0f
                        return@remember listOf(
                            sizeFactor,
                            lowVisionFactor,
                            compactFactor
                        ).fold(1.0f) { acc, factor ->
                            acc * factor
                        }
                    }
                    LaneSection(
                        laneInfos = lanes,
                        distance = finalState.lane.distance,
                        scale = scale
                    )
                    // This runs after composition and again only when finalState changes by
                    // equality. It records the drawn state as the fallback. When finalState
                    // already came from currentState, it writes back the same value.
                    LaunchedEffect(finalState) {
                        currentState = finalState
                    }

                }

                is CodeState.Codes -> {
                    val codes = finalState.codes
                    // This is the same scale formula as for lanes, counting hipass codes instead
                    // of lanes.
                    val scale = remember(codes.size, isPortrait, isLowVisionMode, compact) {
                        val sizeFactor: Float = if (codes.size >= 8 || !isPortrait) 0.9f else 1.0f
                        val lowVisionFactor: Float = if (isLowVisionMode) 1.2f else 1f
                        val compactFactor: Float = if (compact) 0.8f else 1.0f
                        return@remember listOf(
                            sizeFactor,
                            lowVisionFactor,
                            compactFactor
                        ).fold(1.0f) { acc, factor ->
                            acc * factor
                        }
                    }
                    HipassScreen(
                        codes = codes,
                        scale = scale
                    )
                    // This keeps the fallback pointing at the codes just drawn, so they persist if
                    // the hipass model later drops its Codes value.
                    LaunchedEffect(finalState) {
                        currentState = finalState
                    }

                }

                else -> {
                    // When there is no data, such as the initial EmptyLane, a Spacer is drawn with
                    // full width and no height.
                    Spacer(modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

@Composable
fun LaneScreenPreview() {
    TDesignTheme {

    }
}

@Composable
private fun LaneContent(
    laneInfos: List<LaneInfo>,
    scale: Float
) {
    // The row's base height is 44, the tallest cell. Cells shorter than that, such as 40 for
    // pocket lanes, sit at the top because of Top alignment.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(scaledDp(44, scale)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A left cap is drawn before the first lane and a right cap after the last. With a single
        // lane, index 0 is also lastIndex, so both caps are drawn. An empty list yields an empty
        // row.
        laneInfos.forEachIndexed { index, laneInfo ->
            if (index == 0) {
                // Cap height and drawable follow only that edge lane's pocket type: base height 40
                // with a pocket drawable for any pocket, and 44 with the plain drawable for NONE.
                val size = DpSize(
                    scaledDp(4, scale),
                    if (laneInfo.pocketType != PocketType.NONE) scaledDp(40, scale) else scaledDp(
                        44,
                        scale
                    )
                )
                val laneLeft =
                    if (laneInfo.pocketType != PocketType.NONE) DrawableIds.bg_lane_pocket_left else DrawableIds.bg_lane_left
                Image(
                    painter = painterResource(laneLeft),
                    contentDescription = "",
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.FillBounds
                )
            }

            LaneInfoContent(laneInfo, scale)

            if (index == laneInfos.lastIndex) {
                val size = DpSize(
                    scaledDp(4, scale),
                    if (laneInfo.pocketType != PocketType.NONE) scaledDp(40, scale) else scaledDp(
                        44,
                        scale
                    )
                )
                val laneRight =
                    if (laneInfo.pocketType != PocketType.NONE) DrawableIds.bg_lane_pocket_right else DrawableIds.bg_lane_right
                Image(
                    painter = painterResource(laneRight),
                    contentDescription = "",
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

@Composable
private fun LaneRemainDistanceText(
    modifier: Modifier = Modifier,
    remainDistance: Int,
    scale: Float
) {
    // The label gets a fixed base height of 24 whatever the text measures. A 2 dp start and top
    // padding, which are not scaled, nudge the text inside that height.
    Box(
        modifier = modifier
            .requiredHeight(scaledDp(24, scale))
            .padding(start = 2.dp, top = 2.dp)
    ) {
        // The distance integer is turned into display text through RemainDistance. It is drawn in
        // white with a 5 dp black stroke so it stays readable over the map.
        StrokeText(
            text = RemainDistance.remainDistance(remainDistance).value,
            textStyle = navi_19B.copy(fontFamily = pretendardFamily),
            fontSize = scaledDp(18, scale),
            textColor = navi_white,
            stroke = StrokeSpec(navi_black, 5.dp),
        )
    }
}

@Composable
internal fun LaneSection(
    laneInfos: List<LaneInfo>,
    distance: Int,
    scale: Float
) {
    // Everything is left-aligned and stacked top-down, so the distance label always sits directly
    // above the lane row and both share one scale.
    Column(
        Modifier
            .pointerInput(Unit) {
                // 차로 Layout TouchEvent block 처리
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LaneRemainDistanceText(remainDistance = distance, scale = scale)
        LaneContent(laneInfos, scale)
    }
}
