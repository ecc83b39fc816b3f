/*
 * Renders the body of a bottom sheet in a driving screen from the `BottomProgressState` held by
 * `EstimateBottomStateHolder`. An empty state draws nothing inside the padded, scrollable box. A
 * data state without a progress model shows a shimmer placeholder. Otherwise the detail panel is
 * picked by the `BannerState` subtype, and a destination row with a parking chip is placed under
 * it. The whole column sits inside `BottomDetailLayout`, whose reported height snaps or animates
 * to the measured content height depending on whether the sheet has settled fully expanded. User
 * actions, including CCTV player errors and close taps, leave only through the `driveAction`
 * callback.
 */
package drive.view.bottom

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.bottomsheet.BottomSheetState
import app.bottomsheet.SheetValue
import app.bottomsheet.localDriveScreenSize
import app.confirmdialog.UrlVideoPlayerView
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.drive.model.ScreenAction
import app.drive.theme.NaviColors
import app.map.pin.BannerState
import app.poi.model.CctvUrl
import app.progress.BottomProgressState
import app.toast.toPx
import app.toast.updateSizeToDp
import ui.compose.screen.Shimmer
import androidx.compose.foundation.shape.RoundedCornerShape
import cctv.CCTVErrorScreen
import cctv.CCTVPassedScreen
import cctv.CCTVTitleContent
import drive.viewmodel.DrawableIds
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.MarqueeSpacing

/**
 * Measures only the first child emitted by `content`, so `content` must emit at least one child;
 * any further children are never measured or placed. The layout reports `constraints.maxWidth` as
 * its width and the current `animatable` value as its height, rather than the child's own size.
 */
@Composable
fun BottomDetailLayout(
    modifier: Modifier,
    bottomSheetState: BottomSheetState,
    content: @Composable () -> Unit,
) {
    // Last measured child height in pixels, written from the measure pass below; each new value is
    // a key of the `LaunchedEffect` and restarts it.
    val contentHeight = remember { mutableStateOf(0) }

    // Height in pixels reported to the parent. It starts at 0, so the first frame reports zero
    // height until the effect snaps or animates it to the measured value.
    val animatable =
        remember { Animatable(initialValue = 0, typeConverter = Int.VectorConverter) }
    val progressState = bottomSheetState.progress
    // True only when both ends of the progress are `Expanded` and the fraction is exactly 1f. For
    // example, midway through a drag from `Collapsed` to `Expanded` at fraction 0.6 this is false,
    // so height changes snap instead of animating.
    val isExpanded =
        (progressState.from == SheetValue.Expanded) && (progressState.to == SheetValue.Expanded) && (progressState.fraction == 1f)
    // Animate to the measured content height only once the sheet is fully expanded; otherwise jump to it
    LaunchedEffect(contentHeight.value, isExpanded) {
        if (isExpanded) {
            // Example: while fully expanded, content growing from 200 px to 320 px makes the
            // reported height move linearly over 300 ms. A new key cancels a running animation and
            // starts again from the current value.
            animatable.animateTo(contentHeight.value, tween(300, easing = LinearEasing))
        } else {
            animatable.snapTo(contentHeight.value)
        }
    }
    Layout(
        modifier = modifier, content = content
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)
        val layoutWidth = constraints.maxWidth
        // Writing state during measurement feeds the height back into the effect above, which then
        // drives the height that `layout` reports below.
        contentHeight.value = placeable.height
        // The child is placed at full height at the origin; only the reported height follows the
        // animation. So while the animation lags, the parent reserves less space than the child
        // draws.
        layout(layoutWidth, animatable.value) {
            placeable.place(0, 0)
        }
    }
}

/**
 * Top-level sheet body. It reads `stateHolder.uiModel`, forwards route panel actions to
 * `driveAction`, and uses `isDark` to pick the palette colors and icons.
 */
@Composable
fun BottomDetailScreen(
    stateHolder: EstimateBottomStateHolder,
    scrollState: ScrollState,
    isDark: Boolean,
    driveAction: (ScreenAction.RoutePanelAction) -> Unit,
) {
    // Background, divider and scrollbar are applied before `padding`, so they cover the whole box.
    // `padding` comes before `verticalScroll`, so the 16 dp inset stays fixed while the content
    // scrolls inside it. The scrollbar shares `scrollState` with `verticalScroll`.
    Box(
        Modifier
            .fillMaxWidth()
            .background(
                if (isDark) DesignColorPalette.bg2_dark else DesignColorPalette.bg2
            )
            .drawBehind {
                // Thin divider line along the top edge
                var strokeWidth = 1.dp.toPx()
                drawRect(
                    NaviColors.navi_black10,
                    size = size.copy(height = strokeWidth)
                )
            }
            .verticalScrollBar(
                state = scrollState,
                color = if (isDark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5
            )
            .padding(16.dp)
            .verticalScroll(scrollState),
        contentAlignment = Alignment.TopStart
    ) {
        // Reading `.value` here recomposes the box whenever the holder publishes a new state. The
        // `Empty` branch leaves only the styled, padded box.
        when (val bottomBoardUiModel = stateHolder.uiModel.value) {
            is BottomProgressState.Empty -> {
            }
            is BottomProgressState.Data -> {
                // A `Data` state with a null `progressModel` falls through to the shimmer branch.
                bottomBoardUiModel.progressModel?.let { progressModel ->
                    BottomDetailLayout(
                        modifier = Modifier.fillMaxWidth(),
                        bottomSheetState = stateHolder.bottomSheetState
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Subtypes not listed here leave this box empty, but `BottomInfo`
                                // below is still shown.
                                when (val detailState = progressModel.detail) {
                                    is BannerState.TrafficZamState -> {
                                        BottomRouteDetailScreen(
                                            uiModel = detailState,
                                            isDark = isDark,
                                            stateHolder = stateHolder,
                                            driveAction = driveAction
                                        )
                                    }
                                    is BannerState.CctvBannerState -> {
                                        BottomCCTVScreen(
                                            cctvState = detailState,
                                            stateHolder = stateHolder,
                                            driveAction = driveAction
                                        )
                                    }
                                    is BannerState.NearbyPointState.NearbyPointContent -> {
                                        BottomViaDetailScreen(
                                            uiModel = detailState,
                                            stateHolder = stateHolder,
                                            isDark = isDark,
                                            driveAction = driveAction
                                        )
                                    }
                                    is BannerState.YugoState -> {
                                        BottomYugoDetailScreen(
                                            uiModel = detailState,
                                            isLowVision = isDark,
                                            stateHolder = stateHolder,
                                            driveAction = driveAction
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // The name is the next via point if present, else the goal name, else
                            // a fixed fallback string. So while a via point remains, the row shows
                            // the via name and not the goal.
                            BottomInfo(
                                modifier = Modifier.fillMaxWidth(),
                                isDark = isDark,
                                bottomSheetState = stateHolder.bottomSheetState,
                                destinationName = bottomBoardUiModel.estimateData.nextViaName
                                    ?: bottomBoardUiModel.estimateData.goalName ?: "주소 확인 불가"
                            ) {
                                // The parking chip sends the same action whichever detail panel is
                                // showing above it.
                                driveAction(ScreenAction.RoutePanelAction.OnClickParking)
                            }
                        }
                    }
                } ?: kotlin.run {
                    // Placeholder of fixed 200 dp height, shown while data exists but no progress
                    // model has arrived.
                    Shimmer(
                        Modifier
                            .fillMaxWidth()
                            .height(200.dp)
                            .padding(16.dp),
                        isDark = isDark
                    )
                }
            }
        }
    }
}

/**
 * Fixed 214 dp black, rounded box. The video player view is always composed at its top, whatever
 * the state, and an overlay is chosen by the `CctvBannerState` subtype. Playback is started only
 * in the `CctvContent` branch.
 */
@Composable
private fun BottomCCTVScreen(
    cctvState: BannerState.CctvBannerState,
    stateHolder: EstimateBottomStateHolder,
    driveAction: (ScreenAction.RoutePanelAction) -> Unit,
) {
    val driveScreenSize = localDriveScreenSize.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(214.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(color = Color.Black),
        contentAlignment = Alignment.TopCenter,
    ) {
        // If the screen width, compared against 400 dp converted by `toPx`, is larger, the player
        // is fixed at 328 dp and centered by `TopCenter`; otherwise it fills the width.
        UrlVideoPlayerView(
            modifier = if (driveScreenSize.width > 400.dp.toPx()) Modifier.width(328.dp) else Modifier.fillMaxWidth(),
            stateHolder = stateHolder.urlPlayerStateHolder
        )
        when (cctvState) {
            is BannerState.CctvBannerState.CctvContent -> {
                val cctv = cctvState.cctv
                // Missing POI fields become a fixed placeholder string here. The error and passed
                // screens below receive the raw nullable values instead.
                val name = cctv.poiCCTV?.name ?: "정보 없음"
                val roadName = cctv.poiCCTV?.roadName ?: "정보 없음"
                val cpName = cctv.poiCCTV?.providerName ?: "정보 없음"
                // Keyed on the URL: a new URL first runs `onDispose` (`stop`) and then plays the
                // new one. Leaving the `CctvContent` branch, for example on a switch to
                // `CctvError`, also disposes the effect and stops playback.
                DisposableEffect(cctvState.url) {
                    stateHolder.urlPlayerStateHolder.play(
                        url = cctvState.url,
                        isStreaming = cctvState.type == CctvUrl.CctvUrlType.STREAM,
                        onError = { playerException ->
                            driveAction(
                                ScreenAction.RoutePanelAction.OnCCTVError(
                                    cctvState.url,
                                    playerException
                                )
                            )
                        }
                    )
                    onDispose {
                        stateHolder.urlPlayerStateHolder.stop()
                    }
                }
                // The cp name is passed as the provider name.
                CCTVTitleContent(
                    modifier = Modifier.fillMaxWidth(),
                    name = name,
                    roadName = roadName,
                    providerName = cpName,
                    cctvType = cctvState.type,
                ) {
                    // The close action carries the current banner state, so the receiver knows
                    // which CCTV detail was dismissed.
                    driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(cctvState))
                }
            }
            is BannerState.CctvBannerState.CctvError -> {
                val cctv = cctvState.cctv
                CCTVErrorScreen(
                    modifier = Modifier.fillMaxSize(),
                    name = cctv.poiCCTV?.name,
                    roadName = cctv.poiCCTV?.roadName,
                    providerName = cctv.poiCCTV?.providerName,
                    cctvType = cctvState.type,
                ) {
                    driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(cctvState))
                }
            }
            is BannerState.CctvBannerState.CctvLoading -> {
            }
            is BannerState.CctvBannerState.CctvPassed -> {
                val cctv = cctvState.cctv
                CCTVPassedScreen(
                    modifier = Modifier.fillMaxSize(),
                    name = cctv.poiCCTV?.name,
                    roadName = cctv.poiCCTV?.roadName,
                    providerName = cctv.poiCCTV?.providerName,
                    cctvType = cctvState.type,
                ) {
                    driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(cctvState))
                }
            }
        }
    }
}

/**
 * One-line destination label with an icon and a tappable parking chip. `onClick` fires only from
 * the chip, not from the row.
 */
@Composable
private fun BottomInfo(
    modifier: Modifier,
    isDark: Boolean,
    bottomSheetState: BottomSheetState,
    destinationName: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(
                if (isDark) DrawableIds.ic_drive_now_destination_n else DrawableIds.ic_drive_now_destination
            ), contentDescription = destinationName
        )
        Spacer(modifier = Modifier.width(4.dp))
        // `weight(1f)` gives the text the width left after the icon, spacers and chip, so the chip
        // is never squeezed out.
        Text(destinationName.plus(" 가는 중"),
            modifier = Modifier
                .weight(1f)
                .then(
                    if (bottomSheetState.isExpanded()) Modifier.basicMarquee(
                        iterations = Int.MAX_VALUE,
                        repeatDelayMillis = 1_000,
                        spacing = MarqueeSpacing.fractionOfContainer(1f / 3f)
                    ) else Modifier
                ),
            color = if (isDark) DesignColorPalette.neutral2_dark else DesignColorPalette.neutral2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular.updateSizeToDp()
        )
        Spacer(modifier = Modifier.width(8.dp))
        // `clip` comes before `clickable`, so the touch ripple is bounded by the same 12 dp
        // rounded shape as the card.
        Card(
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = { onClick() }),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = if (isDark) DesignColorPalette.bg_dark else NaviColors.navi_white,
            border = BorderStroke(
                1.dp,
                if (isDark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5
            ),
            elevation = 0.dp,
        ) {
            Row(
                Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(id = DrawableIds.ic_16_parking),
                    contentDescription = "도착지 주변 주차장"
                )
                Text(
                    "도착지 주변 주차장",
                    color = if (isDark) DesignColorPalette.neutral2_dark else DesignColorPalette.neutral2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = caption1Regular.updateSizeToDp()
                )
            }
        }
    }
}
