/*
 * Shows a list screen driven by TrendViewModel.searchState: a shimmer skeleton while loading, an
 * error screen with retry on failure, and TrendContent once a request succeeds. Each user action
 * in TrendContent is first logged through the TiaraTracker with a fixed page name and then passed
 * to the view model, either as a TrendUiEvent or as a direct update call. The list's scroll share
 * is derived from the shared LazyListState and pushed to the view model, and both back paths
 * report the view model's stored scrollPosition. A tooltip overlay is drawn above the content from
 * the search bar's reported offset and is hidden by any touch-down on the screen. An empty-result
 * screen and preview wrappers complete the file.
 */
package app.trend

import android.view.MotionEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.api.LocationRepository
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import search.keyword.KnaviTrackerProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics3.TiaraTracker
import app.design.DrawableResources
import app.design.typography.TDesignColor
import app.design.typography.TDesignTheme
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.toast.toDp
import app.toast.touchFilter
import app.trend.state.RequestState
import app.trend.state.TrendSearchRequest
import app.trend.state.TrendUiEvent
import app.util2.DeviceUtils
import compose.extension.singleClickable
import ui.compose.screen.ErrorScreen
import ui.compose.screen.ErrorType
import ui.compose.screen.Shimmer

const val LANDSCAPE_ROW_COUNT = 2

@Composable
fun TrendScreen(logger: TiaraTracker, trendViewModel: TrendViewModel, onBackPressed: (scrollPos: Float) -> Unit) {
    val context = LocalContext.current
    // Reading .value during composition recomposes the screen on every new RequestState;
    // collection pauses while the lifecycle is below STARTED.
    val state = trendViewModel.searchState.collectAsStateWithLifecycle().value
    // Created once here and shared by TrendContent, the derived scroll share and the reset-to-top
    // effect, so all three act on the same list.
    val lazyListState = rememberLazyListState()
    // scroll progress of the list in percent
    val scrollPercent by remember {
        derivedStateOf {
            // Share of the scrollable range passed, in percent. With 20 items and 5 visible, first
            // index 15 gives 15 / (20 - 5) * 100 = 100. When every item fits on screen the divisor
            // is 0 and there is nothing to scroll, so the share is taken as 0.
            val range = lazyListState.layoutInfo.totalItemsCount - lazyListState.layoutInfo.visibleItemsInfo.size
            if (range <= 0) 0f else lazyListState.firstVisibleItemIndex.toFloat() / range * 100
        }
    }

    // Stays 0 until TrendContent reports the search bar's position through onSearchBarPositioned;
    // the popup guide is drawn only after that.
    var btnOffsetLeft by remember {
        mutableStateOf(0f)
    }
    // The Box stacks the column and the popup guide. Its touch filter hides the guide on any
    // ACTION_DOWN anywhere on the screen, and the onTouch lambda returns false for every event.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background)
            .statusBarsPadding()
            .touchFilter(
                false,
                onTouch = {
                    if (it.action == MotionEvent.ACTION_DOWN) trendViewModel.hidePopupGuide()
                    false
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The app bar is drawn in every request state, so back and share stay reachable while
            // loading or after an error.
            TrendAppbar(
                searchState = state,
                onBackPressed = { onBackPressed(trendViewModel.scrollPosition) },
                onClickShare = {
                    logger.trackEventMeta(
                        page = "공통_뭐먹을까",
                        actionName = "공통_뭐먹을까_공유하기"
                    )

                    trendViewModel.sendEvent(TrendUiEvent.OnClickShare(it))
                }
            )

            // Binding the state to s lets each branch smart-cast it, so the error branch can read
            // s.request and the success branch can pass s on as the typed SuccessState.
            when (val s = state) {
                is RequestState.LoadingState -> {
                    LoadingScreen()
                }

                is RequestState.ErrorState -> {
                    val isNetworkErrorType = DeviceUtils.isNetworkConnected(context)

                    // A connected device gets the generic error and a disconnected one gets the
                    // network error.
                    val type = if (isNetworkErrorType) {
                        ErrorType.UNKNOWN_ERROR
                    } else ErrorType.NETWORK_ERROR

                    ErrorScreen(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxSize(),
                        type = type
                    ) {
                        // Retry reuses the request carried by the failed state, so the same search
                        // is sent again.
                        trendViewModel.retry(s.request)
                    }
                }

                is RequestState.SuccessState -> {
                    // These five flows are collected only while the success branch is composed, so
                    // they stop being collected in the loading and error states.
                    val status = trendViewModel.isEmpty()
                    val popupGuide = trendViewModel.popupGuide
                    val rankingTabState = trendViewModel.rankingTabState.collectAsStateWithLifecycle()
                    val topPoiState = trendViewModel.topPoiState.collectAsStateWithLifecycle()
                    val revisitState = trendViewModel.revisitState.collectAsStateWithLifecycle()
                    val localState = trendViewModel.localState.collectAsStateWithLifecycle()
                    val surgeState = trendViewModel.surgeState.collectAsStateWithLifecycle()

                    // Every callback below logs one event under the same page name before it calls
                    // the view model. A ranking tab click and the ranking "more" button both end
                    // in updateRankingState, and the "more" buttons differ only in the id logged.
                    TrendContent(
                        isEmpty = status,
                        listState = lazyListState,
                        searchState = s,
                        searchMode = popupGuide,
                        rankingState = rankingTabState.value,

                        topPoiState = topPoiState.value,
                        revisitState = revisitState.value,
                        localState = localState.value,
                        surgeState = surgeState.value,

                        onClickEmptySearchBar = { radius ->
                            if (radius != 10000) {
                                // Any radius other than 10000 opens radius selection. A null
                                // radius also takes this branch and falls back to 1000: null !=
                                // 10000, so OnClickRadius(1000) is sent.
                                logger.trackEventMeta(
                                    page = "공통_뭐먹을까",
                                    actionName = "공통_뭐먹을까_반경설정클릭"
                                )

                                trendViewModel.sendEvent(TrendUiEvent.OnClickRadius(radius ?: 1000))
                            } else {
                                logger.trackEventMeta(
                                    page = "공통_뭐먹을까",
                                    actionName = "공통_뭐먹을까_다른지역검색클릭"
                                )

                                // At radius 10000 the empty-result button opens place search
                                // instead. This is the same 10000 check EmptyScreen uses to choose
                                // its message and button label.
                                trendViewModel.sendEvent(TrendUiEvent.OnClickSearchbar)
                            }
                        },
                        onClickSearchBar = {
                            logger.trackPageView(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_장소검색"
                            )
                            trendViewModel.sendEvent(TrendUiEvent.OnClickSearchbar)
                        },
                        onClickRadius = {
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_반경클릭"
                            )
                            trendViewModel.sendEvent(TrendUiEvent.OnClickRadius(it))
                        },
                        onClickBtnRoute = { placePoi, log ->
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_길안내클릭",
                                eventMeta = mapOf(
                                    "id" to log
                                )
                            )

                            trendViewModel.sendEvent(TrendUiEvent.OnClickRoute(placePoi))
                        },
                        onClickItem = { it, log ->
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_장소상세오픈",
                                eventMeta = mapOf(
                                    "id" to log
                                )
                            )

                            trendViewModel.sendEvent(TrendUiEvent.OnClickItem(it))
                        },
                        onClickTab = {

                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_카테고리선택",
                                eventMeta = mapOf(
                                    "id" to it.run {
                                        // A tab state with no selected tab is logged with the
                                        // fixed fallback title.
                                        selectedTab?.title ?: "전체"
                                    }
                                )
                            )

                            trendViewModel.updateRankingState(it)
                        },
                        onClickRankingMore = {
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_더보기",
                                eventMeta = mapOf(
                                    "id" to "방문 인기 차트"
                                )
                            )

                            trendViewModel.updateRankingState(it)
                        },
                        onClickRevisitMore = {
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_더보기",
                                eventMeta = mapOf(
                                    "id" to "재방문 많은 진짜 맛집"
                                )
                            )
                            trendViewModel.updateRevisitState(it)
                        },
                        onClickLocalMore = {
                            logger.trackEventMeta(
                                page = "공통_뭐먹을까",
                                actionName = "공통_뭐먹을까_더보기",
                                eventMeta = mapOf(
                                    "id" to "숨은 로컬 맛집"
                                )
                            )
                            trendViewModel.updateLoalState(it)
                        },
                        onSearchBarPositioned = {
                            btnOffsetLeft = it
                        }
                    )
                }
            }
        }
        // The guide waits for a positive offset, so it never appears before the search bar has
        // been laid out at least once.
        if (btnOffsetLeft > 0f) {
            // Tapping the guide image hides it through the same hidePopupGuide call used by the
            // screen-wide touch filter.
            PopupGuide(trendViewModel.popupGuide, btnOffsetLeft.toDp()) { trendViewModel.hidePopupGuide() }
        }
    }

    // The effect restarts whenever state changes. Each new SuccessState, for example after a
    // retry, puts the list back at the first item.
    LaunchedEffect(state) {
        if (state is RequestState.SuccessState) {
            lazyListState.scrollToItem(0)
        }
    }

    // Each change in the derived percent restarts this effect, so the view model receives every
    // new value as the user scrolls.
    LaunchedEffect(scrollPercent) {
        trendViewModel.updateScrollPos(scrollPercent)
    }

    // System back reports the same scrollPosition as the app bar's back button, so the caller gets
    // one value from either path.
    BackHandler {
        onBackPressed(trendViewModel.scrollPosition)
    }
}




/**
 * Draws the tooltip image picked by popupGuide under the app bar. The offset_x argument sets where
 * its left edge goes, and a tap on either image calls onClick.
 */
@Composable
private fun PopupGuide(popupGuide: Int, offset_x: Dp, onClick: () -> Unit) {
    val width = 140.dp
    // 1: search bar tooltip, 2: radius tooltip, anything else shows nothing
    when(popupGuide) {
        1 -> {
            // The 140dp-wide image is centred on offset_x. With offset_x = 200dp, the start
            // padding is 200 - 70 = 130dp, so the image spans 130dp to 270dp.
            Image(
                modifier = Modifier
                    .padding(start = offset_x - width / 2, top = 32.dp)
                    .width(width)
                    .singleClickable {
                        onClick.invoke()
                    },
                painter = painterResource(id = DrawableIds.tooltip_trend),
                contentDescription = "어디로 방문하세요?"
            )
        }
        2 -> {
            // This image keeps its own size, and its left edge is placed 118dp left of offset_x.
            Image(
                modifier = Modifier
                    .padding(start = offset_x - 118.dp, top = 32.dp)
                    .wrapContentSize()
                    .singleClickable {
                        onClick.invoke()
                    },
                painter = painterResource(id = DrawableIds.tooltip_trend_radius),
                contentDescription = "반경을 넓혀보세요"
            )
        }
        else -> {}
    }
}

@Composable
fun PreviewTrendScreen() {
    TDesignTheme {
        // The view model comes from Koin with the default location and a null second parameter, so
        // this preview runs the real ViewModel wiring and is not a fixed state.
        TrendScreen(
            logger = KnaviTrackerProvider(),
            trendViewModel = koinViewModel { parametersOf(LocationRepository.DEFAULT_LOCATION, null) },
            onBackPressed = {}
        )
    }
}

@Composable
fun PreviewLoadingScreen() {
    TDesignTheme {
        // The state is fixed to LoadingState and never changes, so only the LoadingScreen branch
        // is ever drawn.
        val state = remember {
            mutableStateOf<RequestState>(
                RequestState.LoadingState
            )
        }
        when (val s = state.value) {
            is RequestState.LoadingState -> LoadingScreen()
            else -> {}
        }
    }
}

@Composable
fun LoadingScreen() {
    // Shimmer placeholders laid out top to bottom: a full-width 56dp bar, a short title line, a
    // 36dp strip, three thumbnail rows, another 56dp bar, a second title line and a 176dp block.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 20.dp, top = 8.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Shimmer(
            Modifier
                .height(56.dp)
                .fillMaxWidth()
        )


        Shimmer(
            Modifier
                .padding(top = 32.dp)
                .width(170.dp)
                .height(24.dp)
        )



        Shimmer(
            Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(36.dp)
        )

        Spacer(Modifier.height(32.dp))

        // Each of the three rows is a 72dp square with two text lines beside it, followed by a
        // 20dp gap.
        repeat(3) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Shimmer(
                    Modifier.size(72.dp)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Shimmer(
                        Modifier
                            .width(126.dp)
                            .height(16.dp)
                    )
                    Shimmer(
                        Modifier
                            .padding(top = 8.dp)
                            .width(60.dp)
                            .height(16.dp)
                    )
                }

            }
            Spacer(Modifier.height(20.dp))
        }
        // This adds to the last row's 20dp spacer, so the gap before the next bar is 24dp.
        Spacer(Modifier.height(4.dp))
        Shimmer(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
        )


        Shimmer(
            Modifier
                .padding(top = 40.dp)
                .width(170.dp)
                .height(24.dp)
        )


        Shimmer(
            Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth()
                .height(176.dp)
        )
    }
}


@Composable
fun EmptyScreen(request: TrendSearchRequest, onClickSearchOnEmpty: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize(),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = DrawableResources.navi_img_48_result_none),
            contentDescription = "검색결과 없음",
            modifier = Modifier
                .size(48.dp)
        )
        // A radius of exactly 10000 switches both the message and the button label. Any other
        // value, for example 3000, shows the standard message and the radius-dialog title.
        val description = if (request.radius == 10000) {
            stringResource(id = StringResourceIds.trend_empty_msg_max_radius)
        } else {
            stringResource(id = StringResourceIds.trend_empty_msg)
        }
        Text(
            text = description,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp),
            color = TDesignColor.neutral3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // Clickable is applied before padding, so the tap area covers the 16dp and 13dp insets.
        // Clipping to the same small shape as the border keeps the click ripple inside the
        // outline.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = TDesignColor.neutral5,
                    shape = MaterialTheme.shapes.small
                )
                .clip(MaterialTheme.shapes.small)
                .singleClickable { onClickSearchOnEmpty.invoke() }
                .padding(horizontal = 16.dp, vertical = 13.dp),
            contentAlignment = Alignment.Center
        ) {
            // The button label follows the same 10000 check as the message above. The click always
            // calls onClickSearchOnEmpty, and the caller decides where it leads.
            val btnText = if (request.radius == 10000) {
                stringResource(id = StringResourceIds.trend_btn_empty)
            } else {
                stringResource(id = StringResourceIds.trend_radius_dialog_title)
            }
            Text(
                text = btnText, color = TDesignColor.neutral1,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

@Composable
fun PreviewEmptyScreen() {
    TDesignTheme {
        EmptyScreen(
            TrendSearchRequest(name = "", wgs84 = LocationRepository.DEFAULT_LOCATION, radius = 10000),
            {}
        )
    }
}
