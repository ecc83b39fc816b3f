/*
 * Shows the content of a place detail panel in one of four states: a swipeable list of loaded
 * places, a load failure with a self-confirming button, a shimmer placeholder while loading, and
 * an empty result for a fuel, charging or parking lookup. In the data state, a HorizontalPager and
 * an externally supplied index stay in sync both ways. A swipe reports the new item and page
 * through onPageChanged, and a changed index scrolls the pager. The bottom buttons, their labels
 * and the callback each one fires all come from the indexed item's type, the SelectSource and
 * whether the panel was opened from search.
 */
package poi.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.drive.theme.notoSansFamily
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailDefault
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailMart
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.search.state.PoiSearchState.SelectSource
import app.search.state.PoiSearchState.SearchSourceGroup.FuelType
import app.toast.toTextDp
import app.toast.updateSizeToDp
import drive.view.dialog.DialogButton
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navi.drive.view.rememberTimerStateHolder
import poidetail.PoiDetailBottomContent
import poidetail.PoiDetailClose
import poidetail.PoiDetailIndicator
import search.poi.elements.PoiDetailDefaultElement
import search.poi.elements.PoiDetailElectronicElement
import search.poi.elements.PoiDetailMartElement
import search.poi.elements.PoiDetailOilElement
import search.poi.elements.PoiDetailParkingElement
import search.poi.elements.PoiDetailRestaurantElement
import ui.compose.screen.Shimmer

/**
 * Renders one pager page per PoiDetail. The header buttons, bottom buttons and close button all
 * act on the item at index, not on the page the pager shows. index must lie in 0 until
 * poiDetailList.size, and an empty list throws at the lookup below.
 */
@Composable
fun PoiDetailDataContent(
    poiDetailList: List<PoiDetail>,
    from: SelectSource,
    index: Int,
    isDark: Boolean,
    isFromSearch: Boolean,
    onClickTel: (String) -> Unit,
    onClickClose: (PoiDetail) -> Unit,
    onClickSave: (PoiDetail, Boolean) -> Unit,
    onClickVia: (PoiDetail) -> Unit,
    onClickDestination: (PoiDetail) -> Unit,
    onClickMore: (PoiDetail) -> Unit,
    onPageChanged: (PoiDetail, Int) -> Unit
) {
    // Keep the latest list and page callback for the effects below
    val currentPoiDetailList by rememberUpdatedState(poiDetailList)

    // The pager always starts at page 0. A nonzero starting index is applied afterwards by the
    // LaunchedEffect keyed on index.
    val pagerState = rememberPagerState(
        pageCount = { poiDetailList.size },
        initialPage = 0
    )
    // Reading through currentPoiDetailList gives the same list as poiDetailList in this
    // composition. The click lambdas below capture this item, so they follow index once the parent
    // passes back the page reported by onPageChanged.
    val poi = currentPoiDetailList[index]
    // The running page-watcher keeps calling the newest callback even if the parent passes a new
    // lambda, without restarting the flow.
    val currentOnPageChanged by rememberUpdatedState(onPageChanged)

    // With a single item there is nothing to swipe, so no watcher runs. If the list later grows
    // past one item the effect starts then, and if it shrinks back the effect leaves composition
    // and is cancelled.
    if(poiDetailList.size > 1) {
        // Keyed on Unit, so it launches once and keeps collecting for as long as this branch stays
        // composed.
        LaunchedEffect(Unit) {
            // Watch pager state changes and notify parent
            var lastPage = 0
            // snapshotFlow first emits the current page and then each distinct change. The guard
            // drops page 0 only while lastPage is still 0, so the initial page 0 is not reported.
            // Example: emissions 0, 2, 0 report 2 and then 0, because lastPage is 2 by the second
            // 0.
            snapshotFlow { pagerState.currentPage }
                .onEach { page ->
                    if (lastPage == 0 && page == 0) return@onEach
                    lastPage = page
                    // Reads the latest list so that a replaced list is indexed correctly by this
                    // long-running collector.
                    currentOnPageChanged(currentPoiDetailList[page], page)
                }
                .launchIn(this@LaunchedEffect)
        }
    }

    // Reruns whenever the parent changes index. When the change came from a swipe that the parent
    // echoed back, the pager is already on that page and no scroll happens.
    LaunchedEffect(index) {
        // Sync external index changes with pager state
        if (pagerState.currentPage != index) {
            // Jumps without animation.
            pagerState.scrollToPage(index)
        }
    }

    // The save button shows for any item opened from search, and otherwise only for fuel, parking
    // or charging items.
    val showSaveButton = (
            isFromSearch ||
                    poi is FuelStation ||
                    poi is PoiDetailParking ||
                    poi is PoiDetailElectronic
            )
    // True only when the panel came from a marker, the route or the destination surroundings and
    // the item is a fuel, parking or charging type. Example: parking from AROUND_DESTINATION gives
    // true.
    val isViaButton = (
            ((from == SelectSource.SELECT_MARKER) ||
                    (from == SelectSource.ON_ROUTE) ||
                    (from == SelectSource.AROUND_DESTINATION)) &&
                    ((poi is FuelStation) ||
                            (poi is PoiDetailParking) ||
                            (poi is PoiDetailElectronic))
            )
    // Narrower than isViaButton: only marker or route sources, and parking is excluded. Example:
    // parking from AROUND_DESTINATION gives false here.
    val isDestButton = (
            ((from == SelectSource.SELECT_MARKER) ||
                    (from == SelectSource.ON_ROUTE)) &&
                    ((poi is FuelStation) ||
                            (poi is PoiDetailElectronic))
            )
    // Passed to the bottom content, and its negation is passed as the second argument of
    // onClickSave.
    val isBeehive = (poi.beehiveId != null)

    // The same condition decides the negative button's action below, so its label and behaviour
    // stay paired. Example: a restaurant opened from search has isViaButton false, so it shows the
    // via label and calls onClickVia.
    val moreText = stringResource(
        if (!isViaButton && isFromSearch) StringResources.search_btn_via
        else StringResources.search_btn_more
    )
    // Paired with onClickPositive. Example: a FuelStation from ON_ROUTE opened from search has
    // both flags true, so the negative button reads "more" and the positive button reads via and
    // calls onClickVia.
    val destinationText = stringResource(
        if (isDestButton && isFromSearch) StringResources.search_btn_via
        else StringResources.search_btn_dest
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f, false) lets the pager use at most the leftover height without forcing it
            // to fill, so the indicator, divider and buttons below stay in view.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
            ) { page ->
                val poiModel = currentPoiDetailList[page]
                // The scroll state is remembered inside the page lambda, so each page keeps its
                // own scroll position.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            top = 24.dp,
                            end = 20.dp,
                            bottom = 0.dp
                        )
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Any PoiDetail subtype not listed falls to the empty branch and shows an
                    // empty padded page.
                    when (poiModel) {
                        is PoiDetailDefault ->
                            PoiDetailDefaultElement(poiModel, isDark, onClickTel)
                        is FuelStation ->
                            PoiDetailOilElement(
                                Modifier,
                                poiModel,
                                from,
                                isDark
                            )
                        is PoiDetailElectronic ->
                            PoiDetailElectronicElement(
                                Modifier,
                                poiModel,
                                isDark,
                                from
                            )
                        is PoiDetailParking ->
                            PoiDetailParkingElement(
                                Modifier,
                                poiModel,
                                isDark
                            )
                        is PoiDetailRestaurant ->
                            PoiDetailRestaurantElement(poiModel, isDark, onClickTel)
                        is PoiDetailMart ->
                            PoiDetailMartElement(poiModel, isDark)
                        else -> {}
                    }
                }
            }
            // The indicator tracks pagerState.currentPage directly, so it follows the swipe even
            // before the parent updates index.
            if (poiDetailList.size > 1) {
                PoiDetailIndicator(
                    Modifier.align(Alignment.CenterHorizontally),
                    isDark,
                    poiDetailList.size,
                    pagerState.currentPage
                )
            } else {
                // Takes the indicator's place so a single item still has a gap above the divider.
                Spacer(Modifier.height(24.dp))
            }
            Divider(
                modifier = Modifier,
                color = if (isDark) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                thickness = 1.dp
            )
            // Every action passes the item captured from index.
            PoiDetailBottomContent(
                isBeehive,
                isDark,
                showSaveButton,
                moreText,
                destinationText,
                onClickSave = { onClickSave(poi, (poi.beehiveId == null)) },
                onClickNegative = {
                    if(!isViaButton && isFromSearch) {
                        onClickVia(poi)
                    } else {
                        onClickMore(poi)
                    }
                },
                onClickPositive = {
                    if(isDestButton && isFromSearch) {
                        onClickVia(poi)
                    } else {
                        onClickDestination(poi)
                    }
                }
            )
        }
        // Declared after the Column in the same Box, so it is drawn above the content at the
        // top-end corner.
        PoiDetailClose(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp),
            isDark,
            onClickClose = {
                onClickClose(poi)
            }
        )
    }
}

/**
 * While isTimerActive is true, a timer fires onClick by itself unless the user presses the button
 * or closes the panel first.
 */
@Composable
fun PoiDetailFailureContent(
    isDark: Boolean,
    isTimerActive: Boolean,
    onClickClose: () -> Unit,
    onClick: () -> Unit
) {
    // The same holder drives both the effect below and DialogButton, so the button reflects the
    // running timer.
    val timerStateHolder = rememberTimerStateHolder()

    // Lets the timer call the newest onClick even if recomposition passes a new lambda while the
    // timer is running.
    val currentOnClick by rememberUpdatedState(onClick)

    // Start or stop the auto-confirm timer when isTimerActive changes
    LaunchedEffect(isTimerActive) {
        // The effect restarts each time isTimerActive flips. Going true starts a timer with 5000,
        // and going false stops it.
        if (isTimerActive) {
            timerStateHolder.startTimer(5000) {
                currentOnClick()
            }
        } else {
            timerStateHolder.stop()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Fixed at 196dp. The weighted Box inside takes whatever height the button leaves, and the
        // message is centred in that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(196.dp)
                .padding(
                    start = 20.dp,
                    top = 0.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = "장소 불러오기에 실패했습니다.",
                    color = if (isDark) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
                    style = body1Regular.updateSizeToDp()
                )
            }
            // Given the same 5000 value as startTimer, so the button and the effect use one
            // duration.
            DialogButton(
                text = "확인",
                isDark = isDark,
                isPrimary = true,
                timer = timerStateHolder,
                onClick = onClick,
                seconds = 5000
            )
        }
        // Closing goes through its own callback and does not stop the timer here.
        PoiDetailClose(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp),
            isDark,
            onClickClose = onClickClose
        )
    }
}

/**
 * A fixed 164dp placeholder whose blocks follow the data layout: a title, a row of tags and a
 * bottom row of buttons.
 */
@Composable
fun PoiDetailLoadingContent(isDark: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(164.dp)
            .padding(
                start = 20.dp,
                end = 20.dp,
                top = 24.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title shimmer
        Shimmer(
            modifier = Modifier.width(200.dp).height(32.dp),
            isDark = isDark
        )

        // Tag 영역 shimmer
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Shimmer(
                modifier = Modifier.width(80.dp).height(24.dp),
                isDark = isDark
            )
            Shimmer(
                modifier = Modifier.width(120.dp).height(24.dp),
                isDark = isDark
            )
        }

        // Takes all spare height so the button row sits at the bottom of the 164dp box.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Button shimmers
            Shimmer(
                modifier = Modifier.width(80.dp).height(40.dp),
                shape = RoundedCornerShape(16.dp),
                isDark = isDark
            )

            // Pushes the two following shimmers to the right edge and leaves one on the left.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )

            Shimmer(
                modifier = Modifier.width(100.dp).height(40.dp),
                shape = RoundedCornerShape(16.dp),
                isDark = isDark
            )

            Shimmer(
                modifier = Modifier.width(100.dp).height(40.dp),
                shape = RoundedCornerShape(16.dp),
                isDark = isDark
            )
        }
    }
}

/**
 * Shown when a fuel, charging or parking lookup finds nothing. type picks both the message and the
 * button label.
 */
@Composable
fun PoiDetailNothingContent(
    isDark: Boolean,
    isHighlighted: Boolean,
    type: FuelType,
    onClickClose: () -> Unit,
    onClickMore: (FuelType) -> Unit,
) {
    // A when expression with no else branch, so every FuelType constant must be listed. Gasoline,
    // diesel and premium share one pair, LPG and ELECTRONIC share another, and parking has its
    // own.
    val (textMsg, btnMsg) = when(type) {
        FuelType.GASOLINE, FuelType.DIESEL, FuelType.PREMIUM -> {
            "경로상 주유소가 없습니다." to "현위치 주변 주유소 보기"
        }
        FuelType.LPG, FuelType.ELECTRONIC -> {
            "경로상 충전소가 없습니다." to "현위치 주변 충전소 보기"
        }
        FuelType.PARKING -> {
            "도착지 주변에 주차장이 없습니다." to "현위치 주변 주차장 보기"
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Spacer
        Spacer(
            modifier = Modifier.height(20.dp)
        )

        // Close icon - right aligned
        Image(
            painter = painterResource(DrawableIds.ic_close_s),
            contentDescription = "닫기",
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.End)
                .clickable { onClickClose() }
        )

        // Info icon - center aligned
        Image(
            painter = painterResource(DrawableResources.navi_img_48_result_none),
            contentDescription = "검색결과 없음",
            modifier = Modifier
                .size(48.dp)
        )

        // No results text
        Spacer(
            modifier = Modifier.height(16.dp)
        )

        // The message is one of the pair chosen above, in neutral3 for the current theme.
        Text(
            text = textMsg,
            modifier = Modifier,
            color = if (isDark) {
                DesignColorPalette.neutral3_dark
            } else {
                DesignColorPalette.neutral3
            },
            fontSize = 16.toTextDp(),
            fontWeight = FontWeight.Normal,
            fontFamily = notoSansFamily
        )

        // Button section
        Spacer(
            modifier = Modifier.height(43.dp)
        )

        // Nearby search button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(
                    start = 20.dp,
                    end = 20.dp
                )
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.primary1,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable {
                    // Passes the same type back, so the caller can tell which category came up
                    // empty.
                    onClickMore(type)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = btnMsg,
                modifier = Modifier,
                color = DesignColorPalette.primary1,
                fontSize = 16.toTextDp(),
                fontWeight = FontWeight.Normal,
                fontFamily = notoSansFamily
            )
        }

        // Bottom spacer
        Spacer(
            modifier = Modifier.height(20.dp)
        )
    }
}
