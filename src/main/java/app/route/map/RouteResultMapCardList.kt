/*
 * Shows the route-result cards over the map, fading and sliding them in or out as a whole, and
 * lays them out differently for portrait and landscape. In portrait the optional avoid list sits
 * above one horizontal row of fixed-width cards; in landscape a fixed-width side panel holds a
 * two-column grid, with the avoid list as its header. Both layouts read per-card offset and alpha
 * animators and their scroll states from the shared FlipAnimator, and each card's summary switches
 * to a battery-aware variant when a connected car option is present. Below the cards, a start
 * button is paired with a timer that calls onClickStartDrive(true) on its own unless stopping
 * conditions hold.
 */
package app.route.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.design.typography.primary1
import app.design.typography.primary1_2
import app.design.typography.primary2
import app.design.typography.primary5
import app.design.typography.primary5_1
import app.drive.theme2.toDisplayName
import app.route.filter.TripLayoutConstants
import app.route.filter.getRemainBattery
import app.route.result.FlipAnimator
import app.route.result.routeResultFullRouteButtonHeight
import app.route.result.routeResultFullRouteSpace
import app.route.result.routeResultMapCardHeight
import app.route.result.routeResultMapCardLandscapeWidth
import app.toast.header
import app.toast.rememberLifecycleEvent
import app.toast.rememberScreenReaderOn
import app.vehicle.ConnectedCarOption
import fullroute.FirstAvoidItem
import fullroute.FullRouteAvoidListContent
import fullroute.FullRouteButton
import fullroute.FullRouteCardItemContent
import fullroute.LabelStyle2
import fullroute.RouteSummary
import fullroute.SecondAvoidItem
import navi.drive.view.rememberTimerStateHolder
import navigation.util.getRemainDist

/**
 * Draws nothing inside the animated column when cardItems is null or empty. Card taps report the
 * card's position in the list together with the item. A tap on the start button reports false and
 * the automatic timer start reports true, so the caller can tell the two apart.
 */
@Composable
fun RouteResultMapCardListContent(
    modifier: Modifier = Modifier,
    uiModel: RouteResultCardListUIModel,
    carOption: ConnectedCarOption?,
    visible: Boolean,
    isPortrait: Boolean,
    state: FlipAnimator,
    onClickFirstAvoid: (FirstAvoidItem) -> Unit,
    onClickSecondAvoid: (SecondAvoidItem) -> Unit,
    onClickAvoidSetting: (SecondAvoidItem) -> Unit,
    onClickCard: (Int, RouteResultCardListUIModel.CardItem) -> Unit,
    onClickStartDrive: (isLabeled: Boolean) -> Unit,
    onClickShowSectionInfo: () -> Unit
) {
    // Anchors the animated content at the top start of whatever area the caller's modifier gives.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Both enter and exit take 500 ms. Portrait grows and shrinks vertically from the top
        // edge, and landscape grows and shrinks horizontally from the end edge, matching the side
        // panel.
        AnimatedVisibility(
            visible = visible,
            enter = if (isPortrait) fadeIn(tween(500)) + expandVertically(tween(500), Alignment.Top)
            else fadeIn(tween(500)) + expandHorizontally(tween(500), Alignment.End),
            exit = if (isPortrait) fadeOut(tween(500)) + shrinkVertically(tween(500), Alignment.Top)
            else fadeOut(tween(500)) + shrinkHorizontally(tween(500), Alignment.End)
        ) {
            // Portrait fills the width with no background of its own. Landscape is a fixed-width,
            // full-height panel.
            Column(
                modifier = if (isPortrait) {
                    Modifier.fillMaxWidth()
                } else {
                    // The background is applied before systemBarsPadding and the top padding, so
                    // the panel colour also fills the inset and collapse-height area, while the
                    // cards start below it.
                    Modifier.width(routeResultMapCardLandscapeWidth).fillMaxHeight()
                        .background(Color(0xFFF5F7FB)).systemBarsPadding().padding(top = TripLayoutConstants.TRIP_COLLAPSE_HEIGHT)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The start button and timer are also inside this check, so an empty result list
                // shows no button and starts no timer.
                if (!uiModel.cardItems.isNullOrEmpty()) {
                    if (isPortrait) {
                        // The avoid list appears only when a first avoid item exists. The 12.dp
                        // start padding lines it up with the row's 12.dp content padding below.
                        if (uiModel.firstAvoid != null) {
                            FullRouteAvoidListContent(
                                modifier = Modifier.padding(start = 12.dp).fillMaxWidth(),
                                darkMode = false,
                                firstAvoidItem = uiModel.firstAvoid,
                                secondAvoidItem = uiModel.secondAvoid,
                                onClickFirstItem = { onClickFirstAvoid(uiModel.firstAvoid) },
                                onClickSecondItem = { onClickSecondAvoid(uiModel.secondAvoid!!) },
                                onClickUserSetting = { onClickAvoidSetting(uiModel.secondAvoid!!) }
                            )
                        }

                        // Half of the full-route space goes above the cards and half below, so the
                        // vertical gap adds up to routeResultFullRouteSpace.
                        val edgePadding = routeResultFullRouteSpace / 2
                        // The gradient runs from transparent at the top to primary2 at the bottom,
                        // behind the cards. The scroll state comes from the FlipAnimator, so that
                        // object owns the scroll position rather than this composable.
                        LazyRow(
                            modifier = Modifier.fillMaxWidth()
                                .background(
                                    brush = Brush.verticalGradient(
                                        colors = listOf(
                                            Color.Transparent,
                                            primary2
                                        )
                                    )
                                ),
                            state = state.portraitScrollState,
                            contentPadding = PaddingValues(
                                start = 12.dp,
                                end = 12.dp,
                                top = edgePadding,
                                bottom = edgePadding
                            ),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each card looks up its animators by list position. If the
                            // FlipAnimator holds fewer animators than there are cards, getOrNull
                            // returns null, and that card is drawn without offset or fade.
                            itemsIndexed(uiModel.cardItems) { index, item ->
                                val xAnimator = state.childXAnimators.getOrNull(index)
                                val yAnimator = state.childYAnimators.getOrNull(index)
                                val alphaAnimator = state.childAlphaAnimators.getOrNull(index)
                                // Portrait turns the whole traffic info list into display text,
                                // and recomputes it only when that list changes.
                                val description = remember(item.summary.trafficInfos) {
                                    item.summary.trafficInfos.toDisplayName()
                                }
                                FullRouteCardItemContent(
                                    modifier = Modifier.width(152.dp)
                                        .height(routeResultMapCardHeight)
                                        .graphicsLayer {
                                            // The animator values are read inside the
                                            // graphicsLayer block, so the offsets and alpha are
                                            // applied when the layer is drawn. Null animators fall
                                            // back to 0 px offset and full opacity.
                                            translationX =
                                                xAnimator?.value?.toPx()
                                                    ?: 0f
                                            translationY =
                                                yAnimator?.value?.toPx()
                                                    ?: 0f
                                            alpha =
                                                alphaAnimator?.value
                                                    ?: 1f
                                        },
                                    outlined = false,
                                    titleBadge = remember(item.index) {
                                        // item.index is zero-based, so the badge shows one more.
                                        // For example, item.index 0 is labelled 1.
                                        LabelStyle2.IndexLabel(index = (item.index + 1))
                                    },
                                    title = item.summary.title.toDisplayName(),
                                    selected = item.isSelected,
                                    tag = remember(item.summary.tagMessage) {
                                        // Portrait passes at most the first two elements of
                                        // tagMessage via take(2), while the landscape grid passes
                                        // it whole.
                                        item.summary.tagMessage.take(2)
                                    },
                                    tagColor = if (index == 0) primary1 else primary5,
                                    contentColor = if (index == 0) primary1_2 else primary5_1,
                                    remainingTime = item.summary.route.totalTime,
                                    summary = remember(
                                        item.summary.route.totalDist,
                                        item.summary.route.totalCost,
                                        carOption,
                                        state
                                    ) {
                                        // With a car option, the summary adds the remaining
                                        // battery, computed from the route distance, the car's
                                        // distance per battery and its current level, plus the
                                        // FlipAnimator's isFlip flag. The remember keys include
                                        // the state object, not isFlip itself.
                                        if (carOption != null) {
                                            RouteSummary.TeslaSummary(
                                                totalDist = item.summary.route.totalDist,
                                                totalCost = item.summary.route.totalCost,
                                                remainBattery = getRemainBattery(
                                                    distance = item.summary.route.totalDist,
                                                    distPerBattery = carOption.distMPerBattery,
                                                    curBattery = carOption.batteryLevel
                                                ),
                                                isFlip = state.isFlip
                                            )
                                        } else {
                                            // Without a connected car option, only distance and
                                            // cost are shown.
                                            RouteSummary.DefaultSummary(
                                                totalDist = item.summary.route.totalDist,
                                                totalCost = item.summary.route.totalCost
                                            )
                                        }
                                    },
                                    subtitle = (item.summary.preferRouteTagMessage2 ?: description),
                                    textColor = if (item.summary.preferRouteTagMessage2 != null) {
                                        // The first card in list order gets the primary1 tag and
                                        // content colours. The subtitle prefers
                                        // preferRouteTagMessage2 in primary1 and otherwise falls
                                        // back to the traffic description in primary5.
                                        primary1
                                    } else {
                                        primary5
                                    },
                                    onClickItem = { onClickCard(index, item) }
                                )
                            }
                        }
                    } else {
                        // weight(1f) makes the grid take the column's remaining height, so the
                        // start button below keeps its fixed height at the bottom of the panel.
                        LazyVerticalGrid(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            columns = GridCells.Fixed(2),
                            state = state.landscapeScrollState,
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            contentPadding = PaddingValues(
                                start = 20.dp,
                                end = 20.dp,
                                bottom = 20.dp
                            ),
                        ) {
                            // Here the avoid list scrolls with the cards as a grid header, unlike
                            // portrait, where it sits outside the row.
                            if (uiModel.firstAvoid != null) {
                                // header is an extension used on the grid scope. The avoid list is
                                // built with the same arguments as in portrait, but fills the
                                // header width without a start padding.
                                header {
                                    FullRouteAvoidListContent(
                                        modifier = Modifier.fillMaxWidth(),
                                        darkMode = false,
                                        firstAvoidItem = uiModel.firstAvoid,
                                        secondAvoidItem = uiModel.secondAvoid,
                                        onClickFirstItem = { onClickFirstAvoid(uiModel.firstAvoid) },
                                        onClickSecondItem = { onClickSecondAvoid(uiModel.secondAvoid!!) },
                                        onClickUserSetting = { onClickAvoidSetting(uiModel.secondAvoid!!) }
                                    )
                                }
                            }

                            // Landscape cards fill their grid column width rather than the fixed
                            // 152.dp used in portrait.
                            itemsIndexed(uiModel.cardItems) { index, item ->
                                val description = remember(item.summary.trafficInfos) {
                                    // Only the first traffic entry is used, combining its node
                                    // name with the two parts returned by getRemainDist for its
                                    // distance. With no traffic entries the description is null,
                                    // and the subtitle then depends only on
                                    // preferRouteTagMessage2.
                                    item.summary.trafficInfos.firstOrNull()?.let { traffic ->
                                        getRemainDist(traffic.distance).run {
                                            "${traffic.nodeName}부터 $first$second 정체"
                                        }
                                    }
                                }
                                // Uses the same index-based animator lookup as portrait, so both
                                // layouts animate card i with the i-th animator.
                                val xAnimator = state.childXAnimators.getOrNull(index)
                                val yAnimator = state.childYAnimators.getOrNull(index)
                                val alphaAnimator = state.childAlphaAnimators.getOrNull(index)

                                FullRouteCardItemContent(
                                    modifier = Modifier.fillMaxWidth()
                                        .height(routeResultMapCardHeight)
                                        .graphicsLayer {
                                            // Missing animators leave the card at its laid-out
                                            // position with alpha 1.
                                            translationX =
                                                xAnimator?.value?.toPx()
                                                    ?: 0f
                                            translationY =
                                                yAnimator?.value?.toPx()
                                                    ?: 0f
                                            alpha =
                                                alphaAnimator?.value
                                                    ?: 1f
                                        },
                                    outlined = false,
                                    titleBadge = remember(item.index) {
                                        // The badge number is item.index + 1, which may differ
                                        // from the list position used for colours and click
                                        // callbacks.
                                        LabelStyle2.IndexLabel(index = (item.index + 1))
                                    },
                                    title = item.summary.title.toDisplayName(),
                                    selected = item.isSelected,
                                    tag = item.summary.tagMessage,
                                    tagColor = if (index == 0) primary1 else primary5,
                                    contentColor = if (index == 0) primary1_2 else primary5_1,
                                    remainingTime = item.summary.route.totalTime,
                                    summary = remember(
                                        item.summary.route.totalDist,
                                        item.summary.route.totalCost,
                                        carOption,
                                        state
                                    ) {
                                        // The summary is built the same way as in portrait:
                                        // battery-aware when a car option exists, plain distance
                                        // and cost otherwise.
                                        if (carOption != null) {
                                            RouteSummary.TeslaSummary(
                                                totalDist = item.summary.route.totalDist,
                                                totalCost = item.summary.route.totalCost,
                                                remainBattery = getRemainBattery(
                                                    distance = item.summary.route.totalDist,
                                                    distPerBattery = carOption.distMPerBattery,
                                                    curBattery = carOption.batteryLevel
                                                ),
                                                isFlip = state.isFlip
                                            )
                                        } else {
                                            RouteSummary.DefaultSummary(
                                                totalDist = item.summary.route.totalDist,
                                                totalCost = item.summary.route.totalCost
                                            )
                                        }
                                    },
                                    subtitle = (item.summary.preferRouteTagMessage2 ?: description),
                                    textColor = if (item.summary.preferRouteTagMessage2 != null) {
                                        // A subtitle coming from preferRouteTagMessage2 is drawn
                                        // in primary1, and a traffic-derived one in primary5.
                                        primary1
                                    } else {
                                        primary5
                                    },
                                    onClickItem = { onClickCard(index, item) }
                                )
                            }
                            // Fills the last row when the card count is odd
                            items(uiModel.cardItems.size % 2) {
                                // For example, 3 cards give 3 % 2 = 1 spacer in the second column
                                // of the second row, and 4 cards give none. Each spacer is a 1.dp
                                // tall empty box.
                                Box(
                                    modifier = Modifier.fillMaxWidth().height(1.dp)
                                )
                            }
                        }
                    }

                    // The timer callback reads the latest onClickStartDrive through this holder,
                    // so a new lambda from the caller is used without restarting the effect.
                    val cbClickStartDrive = rememberUpdatedState(onClickStartDrive)
                    // The same holder is given to the button below, so the button can show the
                    // countdown that the effect starts.
                    val timerState = rememberTimerStateHolder()
                    // Recomposition follows the latest lifecycle event, which may be null before
                    // any event arrives; the null-safe check then skips the timer effect.
                    val event by rememberLifecycleEvent()
                    val isScreenReaderOn by rememberScreenReaderOn()
                    with(event) {
                        // The effect is in composition only while the latest event's target state
                        // is RESUMED. When the screen leaves that state, the LaunchedEffect leaves
                        // composition and its coroutine is cancelled.
                        if (this?.targetState == Lifecycle.State.RESUMED) {
                            // Starts driving automatically after the timer unless stopped or a screen reader is on
                            LaunchedEffect(uiModel.isStopTimer, isScreenReaderOn) {
                                // The effect restarts whenever isStopTimer or the screen reader
                                // setting changes. With either one true it returns without
                                // starting the timer.
                                if (uiModel.isStopTimer || isScreenReaderOn) return@LaunchedEffect
                                // When the timer finishes, the callback calls
                                // onClickStartDrive(true), using the latest lambda from the
                                // updated-state holder.
                                timerState.startTimer(TripLayoutConstants.START_BUTTON_TIMER_TIME) { cbClickStartDrive.value(true) }
                            }
                        }
                    }

                    // timerMillis is 0 under the same two conditions that stop the effect, and
                    // 10000 otherwise. Tapping the start button always reports false, separate
                    // from the timer's own call.
                    FullRouteButton(
                        modifier = Modifier.fillMaxWidth()
                            .height(routeResultFullRouteButtonHeight),
                        timerState = timerState,
                        timerMillis = if (uiModel.isStopTimer || isScreenReaderOn) 0 else 10000,
                        onClickRouteDetail = { onClickShowSectionInfo() },
                        onClickStart = { onClickStartDrive(false) }
                    )
                }
            }
        }
    }
}
