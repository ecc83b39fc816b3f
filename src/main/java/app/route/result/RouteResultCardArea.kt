/*
 * Places the route result card list and the bottom button bar in a BoxWithConstraints and animates
 * both in and out with the map sheet state. The scope extension function wraps the plain values
 * collected by the screen in State holders with rememberUpdatedState and builds the card area
 * class from them. Its invoke then composes two AnimatedVisibility blocks, one with
 * CardListContent and one with RouteResultBottomContent, both visible only in MapDefaultState. The
 * box's maximum width decides whether the card list is laid out as a grid.
 */
package app.route.result

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.route.map.RouteResultCardListUIModel
import app.route.filter.RouteResultTiaraLogger
import app.mapstate.MapSheetState
import app.vehicle.ConnectedCarOption
import app.vertical.VerticalMelneNoApplyResult
import app.home.route.TripViewModel as RouteResultViewModel

/**
 * The grid screen's card area: hands the screen's collected values to [RouteResultCardArea] as
 * states. Nothing is drawn until the view state has its first value.
 */
@Composable
@Suppress("LongParameterList")
fun BoxWithConstraintsScope.RouteResultCardArea(
    routeViewState: MapSheetState?,
    uiModel: RouteResultCardListUIModel?,
    gridState: LazyListState,
    routeResultViewModel: RouteResultViewModel,
    routeResultLogger: RouteResultTiaraLogger,
    teslaOptionState: ConnectedCarOption?,
    teslaOptionBlink: MutableState<Boolean>,
    showUBIScreen: () -> Unit,
    isVisible: Boolean,
    insState: VerticalMelneNoApplyResult?,
    showPreferBanner: Boolean,
) {
    // rememberUpdatedState keeps one holder object across recompositions and replaces its value
    // each time. The State passed down therefore stays the same object while its value follows the
    // newest argument.
    val mapSheetState = rememberUpdatedState(routeViewState ?: return)
    // Built anew on each recomposition and invoked at once with this scope, so width and alignment
    // come from the surrounding box. teslaOptionBlink goes in unchanged as a MutableState.
    // showPreferBanner becomes isBannerState, which the bottom bar later receives under the name
    // isTeslaState.
    RouteResultCardArea(
        mapSheetState = mapSheetState,
        cardListModel = uiModel,
        listState = gridState,
        viewModel = routeResultViewModel,
        tiaraLogger = routeResultLogger,
        connectedCarState = rememberUpdatedState(teslaOptionState),
        isTeslaState = teslaOptionBlink,
        onPreferBannerClick = showUBIScreen,
        teslaEnabled = isVisible,
        melneNoState = rememberUpdatedState(insState),
        isBannerState = rememberUpdatedState(showPreferBanner),
    ).invoke(this)
}

/**
 * Shows the card list and the bottom buttons together while the map sheet is in MapDefaultState.
 */
class RouteResultCardArea(
    private val mapSheetState: State<MapSheetState>,
    private val cardListModel: RouteResultCardListUIModel?,
    private val listState: LazyListState,
    private val viewModel: RouteResultViewModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val connectedCarState: State<ConnectedCarOption?>,
    private val isTeslaState: MutableState<Boolean>,
    private val onPreferBannerClick: () -> Unit,
    private val teslaEnabled: Boolean,
    private val melneNoState: State<VerticalMelneNoApplyResult?>,
    private val isBannerState: State<Boolean>,
) {

    @Composable
    fun invoke(
        boxWithConstraintsScope: BoxWithConstraintsScope
    ) {
        // Widths up to and including 600.dp count as portrait. A 412.dp box gives isGrid = true
        // for the card list, and an 840.dp box gives false.
        val isPortrait = boxWithConstraintsScope.maxWidth <= 600.dp

        // Enters by sliding up from one full height below while fading in over 500 ms. On exit it
        // slides down past its own height by an extra 100 pixels, because 100.dp.value is the
        // plain number 100 and the offset lambda works in pixels. For example, a 900 px tall list
        // ends 1000 px down.
        AnimatedVisibility(
            visible = mapSheetState.value is MapSheetState.MapState.MapDefaultState,
            modifier = Modifier.fillMaxSize(),
            enter = slideInVertically(tween(500)) { fullHeight -> fullHeight }
                    + fadeIn(tween(500)),
            exit = slideOutVertically(tween(500)) { fullHeight -> fullHeight + 100.dp.value.toInt() }
                    + fadeOut(tween(500)),
        ) {

            // CardListContent receives the full box width as itemWidth, the sheet and vehicle
            // states as holders, and this AnimatedVisibilityScope as its invoke argument.
            CardListContent(
                uiModel = cardListModel,
                itemWidth = boxWithConstraintsScope.maxWidth,
                lazyListState = listState,
                viewModel = viewModel,
                isGrid = isPortrait,
                tiaraLogger = tiaraLogger,
                mapState = mapSheetState,
                vehicleState = connectedCarState,
                expandedState = isTeslaState
            ).invoke(this)
        }

        // 선형 카드 하단 fab 버튼들 animatedVisibility
        AnimatedVisibility(
            visible = mapSheetState.value is MapSheetState.MapState.MapDefaultState,
            modifier = with(boxWithConstraintsScope) { Modifier.align(Alignment.BottomStart) }
                .fillMaxWidth(),
            enter = slideInVertically(tween(500)) { fullHeight -> fullHeight }
                    + fadeIn(tween(500)),
            exit = slideOutVertically(tween(500)) { fullHeight -> fullHeight / 2 }
                    + fadeOut(tween(500))
        ) {
            // The modifier above pins the bar to the box's bottom start. Its exit slides only half
            // its height, so a 200 px bar moves 100 px while it fades out.
            RouteResultBottomContent(
                cardListModel = cardListModel,
                viewModel = viewModel,
                onPreferBannerClick = onPreferBannerClick,
                teslaEnabled = teslaEnabled,
                melneNoState = melneNoState,
                mapSheetState = mapSheetState,
                isTeslaState = isBannerState,
                tiaraLogger = tiaraLogger,
            ).invoke(this)
        }
    }
}
