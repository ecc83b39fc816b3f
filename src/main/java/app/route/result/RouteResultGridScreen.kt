/*
 * Hosts the route result grid screen by reading the view model's flows with lifecycle awareness
 * and passing the collected values to RouteResultCardArea, below a top offset. A separate
 * composable sends analytics page views when the sheet enters grid state. While the screen is
 * resumed in grid view with Tesla options present, a shared flag is toggled on a timer and passed
 * down to the card area. convertGridItems splits a list into rows whose column count depends on
 * the available width.
 */
package app.route.result

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.torravan.ApiContainer
import app.home.route.TripViewModel as RouteResultViewModel
import app.home.route.isShowMelneNoBadge
import app.mapstate.MapSheetState
import app.mapstate.isGrid
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.TripLayoutConstants
import app.toast.rememberLifecycleEvent
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import kotlin.math.min

@Composable
@Suppress("LongParameterList")
fun RouteResultGridScreen(
    routeResultGridViewModel: RouteResultViewModel,
    routeResultLogger: RouteResultTiaraLogger,
    isVisible: Boolean,
    showUBIScreen: () -> Unit,
) {
    val uiModel by routeResultGridViewModel.cardUIModel.collectAsStateWithLifecycle()
    val routeViewState by routeResultGridViewModel.viewState.collectAsStateWithLifecycle()
    val insState by routeResultGridViewModel.insState.collectAsStateWithLifecycle()
    val gridState = rememberLazyListState()
    val showPreferBanner by routeResultGridViewModel.isShowPreferBanner.collectAsStateWithLifecycle()
    val curEvent by rememberLifecycleEvent()
    val teslaOptionState by routeResultGridViewModel.teslaOption.collectAsStateWithLifecycle()
    // Owned here and toggled only by the effect below, so the card area can alternate its Tesla
    // option display without owning the timer.
    val teslaOptionBlink = remember { mutableStateOf(false) }

    val apiContainer = koinInject<ApiContainer>()

    RouteResultGridLogSender(
        routeResultGridViewModel = routeResultGridViewModel,
        routeResultLogger = routeResultLogger,
        apiContainer = apiContainer,
    )
    // ON_RESUME 에서 티슬라 옵션 체크
    if (curEvent == Lifecycle.Event.ON_RESUME) {
        val currentViewState = routeViewState
        val isGridView = currentViewState != null && currentViewState.isGrid()
        val hasTeslaOption = teslaOptionState?.options != null
        // Keyed on both flags, so it restarts when either changes; because it sits inside the
        // ON_RESUME check, it is cancelled when the lifecycle event changes, and the flag keeps
        // whatever value it last had.
        LaunchedEffect(
            isGridView,
            hasTeslaOption,
        ) {
            if (isGridView && hasTeslaOption) {
                // The first toggle comes 2000 ms after the effect starts, then every 2000 ms until
                // cancellation.
                delay(2000)
                while (true) {
                    teslaOptionBlink.value = !teslaOptionBlink.value
                    delay(2000)
                }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        AnimatedVisibility(
            visible = routeViewState is MapSheetState.GridState,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(500)),
        ) {
        }

        // System bar padding is applied before the top padding, so the collapse height is measured
        // from below the status bar.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .padding(top = TripLayoutConstants.TRIP_COLLAPSE_HEIGHT),
        ) {
            RouteResultCardArea(
                routeViewState = routeViewState,
                uiModel = uiModel,
                gridState = gridState,
                routeResultViewModel = routeResultGridViewModel,
                routeResultLogger = routeResultLogger,
                teslaOptionState = teslaOptionState,
                teslaOptionBlink = teslaOptionBlink,
                showUBIScreen = showUBIScreen,
                isVisible = isVisible,
                insState = insState,
                showPreferBanner = showPreferBanner,
            )
        }
    }
}

@Suppress("CyclomaticComplexMethod", "LongParameterList", "LongMethod", "unused")

@Composable
private fun RouteResultGridLogSender(
    routeResultGridViewModel: RouteResultViewModel,
    routeResultLogger: RouteResultTiaraLogger,
    apiContainer: ApiContainer,
) {
    val routeViewState = routeResultGridViewModel.viewState.collectAsStateWithLifecycle().value
    val isGrid = routeViewState != null && routeViewState.isGrid()
    val isPreferBannerSent = remember { mutableStateOf(false) }
    val isPreferBannerShowed = routeResultGridViewModel.isShowPreferBanner.collectAsStateWithLifecycle()

    // Fires on each change into grid state, including the first composition if the sheet is
    // already a grid, so returning to the grid logs another page view.
    LaunchedEffect(isGrid) {
        if (isGrid) {
            val isInsTabBadgeVisible = routeResultGridViewModel.insState.value?.let { it.isShowMelneNoBadge() } ?: false
            // A null user response and a null ubi field both lead to isRegisterUBI = false.
            val ubi = apiContainer.userApi.userMe()?.ubi

            if (ubi != null) {
                routeResultLogger.sendRouteResultGridPageView(isTurnOnMelneNo = isInsTabBadgeVisible, isRegisterUBI = true)
            } else {
                routeResultLogger.sendRouteResultGridPageView(isTurnOnMelneNo = isInsTabBadgeVisible, isRegisterUBI = false)
            }
        }
    }

    // The remembered sent flag limits the prefer banner view to once while this composable stays
    // in composition; if it leaves composition and returns, the banner can be logged again.
    LaunchedEffect(isGrid, isPreferBannerSent.value, isPreferBannerShowed.value) {
        if (isGrid && !isPreferBannerSent.value && isPreferBannerShowed.value) {
            routeResultLogger.sendPreferBannerPageView(false)
            isPreferBannerSent.value = true
        }
    }
}

/**
 * Returns a State that starts as rows of 4 and is then replaced with the width-based chunking
 * after the effect runs, so callers briefly see the 4-column layout.
 */
@Composable
internal fun <T> convertGridItems(
    items: List<T>,
    maxWidth: Dp,
): State<Pair<List<List<T>>, Int>> {
    val itemWidth = gridItemWidth
    val itemSpacing = 16.dp
    val gridItems = remember { mutableStateOf(items.chunked(4) to 4) }

    // 화면 폭에 따라 한 줄에 보여줄 아이템 개수(최대 4개)를 계산
    LaunchedEffect(maxWidth, items, maxWidth) {
        // Widths up to 320dp give 1 column and widths from 321 to 600dp give 2. Above 600dp the
        // column count is the width divided by 168dp (item plus spacing), capped at 4. For
        // example, 650dp gives 3 and 1000dp gives 5, which is capped to 4.
        var columnCount = 1
        if (maxWidth > 320.dp) {
            if (maxWidth <= 600.dp) {
                columnCount = 2
            } else if (itemWidth + itemSpacing < maxWidth) {
                columnCount = min(maxWidth.value.toInt() / (itemWidth + itemSpacing).value.toInt(), 4)
            }
        }
        // The last row can be shorter, for example 5 items at 2 columns become rows of 2, 2 and 1.
        gridItems.value = items.chunked(columnCount) to columnCount
    }
    return gridItems
}

/**
 * Used with the 16dp spacing to derive column counts for widths above 600dp.
 */
internal val gridItemWidth = 152.dp
internal val defaultPadding = 20.dp
