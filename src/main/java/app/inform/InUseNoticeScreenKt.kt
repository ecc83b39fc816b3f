/*
 * Builds the "inform" screen, which has three tabs: in-use bookings, events and notices. Tab,
 * banner and new-dot state are read from InformViewModel flows. Tab clicks go back to the view
 * model through updatePage. A LaunchedEffect keyed on the current tab then loads URLs and logs
 * page views. All three tab bodies sit stacked in one Box, and only the selected one is shown,
 * through alpha and zIndex, so pages that were opened before stay composed. TabContent and
 * TabItemContent draw the tab strip, and InUseContent draws the booking cards.
 */
package app.inform

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import app.home.inusenotice.InUseNoticeType
import app.home.inusenotice.InUseNoticeState
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.TypographyKt
import ui.compose.screen.TDesignTopAppBar
import app.navigation.ScreenNavigator
import app.parking.state.VerticalCode
import app.torravan.ApiContainer
import app.config.server.AppConfig
import app.action.ActionLink
import app.poi.PlaceWebViewScreen
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import payment.ViewType
import app.home2.MoreInUseNoticeBanner
import app.home2.MoreInUseNoticeBanner.ServiceBanner
import morebanner.MoreServiceBannerContent
import app.analytics3.TiaraTracker
import carowner.ui.CarOwnerScrollableTabRow
import vertical.common.compose.singleClickable

/**
 * Screen entry point. Navigation, link handling, API access and tracking come from Koin by
 * default, so callers usually pass only the view model and the back handler. The tab shown is
 * whatever the view model's page flow emits; this function never picks a tab itself.
 */
@Composable
fun InUseNoticeScreen(
    viewModel: InformViewModel,
    navigator: ScreenNavigator = koinInject(),
    actionLink: ActionLink = koinInject(),
    apiContainer: ApiContainer = koinInject(),
    tracker: TiaraTracker = koinInject(),
    onBackPressed: () -> Unit,
) {
    val ctx = LocalContext.current

    // These three flows are collected with collectAsStateWithLifecycle, so collection pauses while
    // the lifecycle is below STARTED. Any new emission recomposes the whole screen.
    val inUseNoticeBanner by viewModel.moreInUseNoticeBanner.collectAsStateWithLifecycle()
    val currentType by viewModel.page.collectAsStateWithLifecycle()
    val inUseNoticeState by viewModel.newDotState.collectAsStateWithLifecycle()

    Scaffold(
        modifier = Modifier.background(
            DesignColorPalette.bg2,
        ),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.background(DesignColorPalette.primary2),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TDesignTopAppBar(
                        modifier = Modifier.weight(1f),
                        title = "",
                        elevation = 0.dp,
                        onBackPressed = onBackPressed,
                    )
                    Button(
                        onClick = {
                            tracker.trackClickEvent(
                                "app_inform",
                                "안내_이용기록_클릭",
                                "servicelog",
                                clickCopy = "안내_이용기록_클릭",
                            )
                            navigator.moveUseHistory(ctx)
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(DesignColorPalette.primary2),
                        elevation = null,
                        shape = RoundedCornerShape(100.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            backgroundColor = MaterialTheme.colors.background,
                        ),
                        contentPadding = PaddingValues(16.dp),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .size(20.dp),
                                painter = painterResource(id = DrawableIds.ic_01_history),
                                contentDescription = null,
                                tint = DesignColorPalette.neutral1,
                            )
                            Text(
                                text = stringResource(id = StringResourceIds.home_use_history),
                                color = DesignColorPalette.neutral1,
                                style = TypographyKt.body2Medium,
                                maxLines = 1,
                            )
                        }
                    }
                }

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    TabContent(
                        type = currentType,
                        count = inUseNoticeBanner?.bannerList?.size ?: 0,
                        state = inUseNoticeState,
                    ) {
                        // The tab selection goes through the view model and is not kept locally.
                        // The new page value comes back through currentType, which recomposes the
                        // tab row and restarts the LaunchedEffect below.
                        viewModel.updatePage(it)
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(DesignColorPalette.neutral6)
                            .align(Alignment.BottomCenter),
                    )
                }
            }
        },
    ) { _ ->
        val scrollState = rememberScrollState()
        // Both URLs stay empty until their tab is first selected. This keeps each web view out of
        // composition, so it loads nothing until then.
        val noticeUrl = remember { mutableStateOf("") }
        val eventUrl = remember { mutableStateOf("") }
        // Each web view gets its own alpha, which starts at 0 and is set to 1 by its onLoaded
        // callback. A page stays invisible until it has loaded, even when its tab is selected.
        var webViewProgress by remember { mutableStateOf(0.0f) }
        var workingPageProgress by remember { mutableStateOf(0.0f) }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // The booking list is always composed and only hidden when another tab is active.
            // Alpha 0 makes it invisible, and zIndex 0 puts the selected layer, at zIndex 1, on
            // top of it. Its scroll position survives tab switches because scrollState is
            // remembered outside it.
            InUseContent(
                modifier = Modifier
                    .alpha(if (currentType == InUseNoticeType.IN_USE) 1.0f else 0.0f)
                    .zIndex(if (currentType == InUseNoticeType.IN_USE) 1.0f else 0.0f),
                banner = inUseNoticeBanner,
                scrollState = scrollState,
            ) { item ->
                item.actionLink?.run {
                    // Open the booking screen natively when possible, otherwise hand the link over
                    val navModalInUse = ViewType.deepLinkToNativeInUse(item.produceCode, this.toUri())
                    // This flag records whether the native booking screen was opened, so the deep
                    // link is not handled twice.
                    var isNativeRedirected = false
                    if (navModalInUse != null) {
                        // The native path needs two things: deepLinkToNativeInUse must recognise
                        // the link, and the product code must parse to a VerticalCode. If either
                        // returns null, the flag stays false.
                        val verticalCode = VerticalCode.parseVerticalCode(item.produceCode)
                        verticalCode?.run {
                            apiContainer.compositeApi.moveToBookingScreen(
                                context = ctx,
                                verticalCode = this,
                                bookingId = navModalInUse.bookingId,
                                isPageFinishNoAction = true,
                            )
                            isNativeRedirected = true
                        }
                    }
                    // Fallback: any link that was not opened natively goes to the generic
                    // ActionLink handler.
                    if (!isNativeRedirected) {
                        actionLink.process(ctx, this.toUri())
                    }
                    // The click event is logged after navigation is started, whichever path was
                    // taken, with the product code as a property.
                    tracker.trackClickEvent(
                        "app_inform",
                        "안내_이용예약탭_카드클릭",
                        "carowner_list",
                        clickCopy = "안내_이용예약탭_카드클릭",
                        props = mapOf("product_name" to item.produceCode),
                    )
                }
            }

            // The event web view joins composition only once its URL has been set. Since nothing
            // clears the URL, the view stays composed after that, and its loaded page is kept
            // while other tabs are shown.
            if (currentType != null && eventUrl.value.isNotBlank()) {
                PlaceWebViewScreen(
                    modifier = Modifier
                        .alpha(if (currentType == InUseNoticeType.EVENT) 1.0f else 0.0f)
                        .zIndex(if (currentType == InUseNoticeType.EVENT) 1.0f else 0.0f),
                    url = eventUrl.value,
                    alpha = workingPageProgress,
                    showCloseButton = false,
                    onLoaded = { workingPageProgress = 1.0f },
                    onClickClose = onBackPressed,
                )
            }
            // Works like the event layer, but is keyed on noticeUrl and webViewProgress and is
            // shown for the NOTICE tab.
            if (currentType != null && noticeUrl.value.isNotBlank()) {
                PlaceWebViewScreen(
                    modifier = Modifier
                        .alpha(if (currentType == InUseNoticeType.NOTICE) 1.0f else 0.0f)
                        .zIndex(if (currentType == InUseNoticeType.NOTICE) 1.0f else 0.0f),
                    url = noticeUrl.value,
                    alpha = webViewProgress,
                    showCloseButton = false,
                    onLoaded = { webViewProgress = 1.0f },
                    onClickClose = onBackPressed,
                )
            }
        }
        // This effect reruns on every tab change, including a reselection that yields a new value.
        // A page view is therefore logged on each visit, while the URL is set only on the first
        // one.
        LaunchedEffect(key1 = currentType) {
            when (currentType) {
                InUseNoticeType.NOTICE -> {
                    // ifEmpty runs its lambda only while the string is empty. The first NOTICE
                    // visit sets the URL from AppConfig, and later visits keep it, so the web view
                    // is not reloaded.
                    noticeUrl.value.ifEmpty {
                        noticeUrl.value = AppConfig.NOTICE_URL
                    }
                    tracker.trackPageView(
                        "app_inform",
                        "안내_공지탭_페이지뷰",
                    )
                }

                InUseNoticeType.EVENT -> {
                    // Same first-visit-only assignment as for notices, for the event page URL.
                    eventUrl.value.ifEmpty {
                        eventUrl.value = AppConfig.EVENT_URL
                    }
                    tracker.trackPageView(
                        "app_inform",
                        "안내_이벤트탭_페이지뷰",
                    )
                }

                InUseNoticeType.IN_USE -> {
                    // The count is read when the effect runs. The effect is keyed only on
                    // currentType, so a banner list that arrives later does not log a new view
                    // with the updated count.
                    tracker.trackPageView(
                        "app_inform",
                        "안내_이용예약탭_페이지뷰",
                        customProps = mapOf(
                            "count" to (inUseNoticeBanner?.bannerList?.size ?: 0).toString(),
                        ),
                    )
                }

                // No tab is selected yet, so there is nothing to load or log.
                null -> {}
            }
        }
    }
}

/**
 * Draws the booking tab body and reports card clicks through onBannerClick. A null banner draws
 * nothing at all, not even the background, while an empty list draws an empty-state message.
 */
@Composable
internal fun InUseContent(
    modifier: Modifier,
    banner: MoreInUseNoticeBanner?,
    scrollState: ScrollState,
    onBannerClick: (ServiceBanner) -> Unit,
) {
    if (banner != null) {
        Box(
            modifier = modifier.background(DesignColorPalette.bg2),
            contentAlignment = Alignment.TopStart,
        ) {
            // The empty state is a centred image with two single-line texts. It is not scrollable,
            // so it ignores scrollState.
            if (banner.bannerList.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = DrawableIds.img_result_none_gray),
                        contentDescription = "empty",
                        modifier = Modifier.size(120.dp),
                        contentScale = ContentScale.FillWidth,
                    )
                    Text(
                        text = stringResource(id = StringResourceIds.more_no_service),
                        modifier = Modifier.padding(top = 8.dp),
                        color = DesignColorPalette.neutral1,
                        maxLines = 1,
                        style = TypographyKt.body1Regular,
                    )
                    Text(
                        text = stringResource(id = StringResourceIds.more_no_service_desc),
                        modifier = Modifier.padding(top = 4.dp),
                        color = DesignColorPalette.neutral3,
                        maxLines = 1,
                        style = TypographyKt.body2Regular,
                    )
                }
            } else {
                // verticalScroll is applied before padding, so the 20dp inset scrolls along with
                // the cards. The cards are spaced 16dp apart from the top.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each card receives the same click callback. The caller's handler gets the
                    // clicked ServiceBanner and decides how to open it.
                    banner.bannerList.forEach { item ->
                        MoreServiceBannerContent(
                            item = item,
                            onBannerClick = onBannerClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed row inside the design theme. The row holds hard-coded text and a chevron icon,
 * takes 0.7 of the width, and has a click handler that does nothing.
 */
@Composable
private fun InUseTapPreview() {
    TDesignThemeProvider.TDesignTheme {
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth(),
            verticalAlignment = Alignment.Companion.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Row(
                modifier = Modifier.Companion
                    .padding(start = 20.dp)
                    .clickable(onClick = {})
                    .weight(0.7f),
                verticalAlignment = Alignment.Companion.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "지난 이용 1",
                    style = TypographyKt.body2Medium,
                    color = DesignColorPalette.neutral1,
                )
                Icon(
                    modifier = Modifier.Companion
                        .padding(start = 4.dp)
                        .size(20.dp),
                    painter = painterResource(id = DrawableIds.ic_30_chevronright),
                    contentDescription = "chevronright",
                )
            }
        }
    }
}

/**
 * Draws the three tabs in a scrollable row. Selection state comes from type, and clicks are passed
 * up through onTabChange as the matching enum value.
 */
@Composable
private fun TabContent(
    type: InUseNoticeType?,
    count: Int,
    state: InUseNoticeState,
    onTabChange: (InUseNoticeType) -> Unit,
) {
    // The indicator position is taken from the enum ordinal, so InUseNoticeType must keep the
    // order of the tab items below: IN_USE, EVENT, NOTICE. For example, EVENT must have ordinal 1
    // to underline the second tab. A null type puts the indicator on the first tab while no tab is
    // marked selected.
    CarOwnerScrollableTabRow(
        selectedTabIndex = type?.ordinal ?: 0,
        modifier = Modifier
            .background(DesignColorPalette.primary2)
            .wrapContentWidth()
            .height(48.dp),
        backgroundColor = MaterialTheme.colors.background,
        contentColor = DesignColorPalette.neutral1,
        indicatorColor = DesignColorPalette.neutral1,
        tabSpacing = 24.dp,
    ) {
        // Only this tab shows a count badge. The event and notice tabs leave count at its default
        // of 0 and show a new-dot instead.
        TabItemContent(
            text = "이용/예약",
            showDot = false,
            count = count,
            selected = type == InUseNoticeType.IN_USE,
        ) {
            onTabChange(InUseNoticeType.IN_USE)
        }
        TabItemContent(
            text = "이벤트",
            showDot = state.event,
            selected = type == InUseNoticeType.EVENT,
        ) {
            onTabChange(InUseNoticeType.EVENT)
        }
        TabItemContent(
            text = "공지",
            showDot = state.notice,
            selected = type == InUseNoticeType.NOTICE,
        ) {
            onTabChange(InUseNoticeType.NOTICE)
        }
    }
}

/**
 * One tab label with an optional count badge and an optional new-dot. The click goes through
 * singleClickable, and the tab is marked as a heading for accessibility.
 */
@Composable
internal fun TabItemContent(
    text: String,
    showDot: Boolean,
    count: Int = 0,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .singleClickable(onClick = { onClick() })
            .padding(top = 12.dp, bottom = 14.dp)
            .semantics { heading() },
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A selected tab uses neutral1 and an unselected one uses neutral3. The row's
            // indicator shows which one is active.
            Text(
                text = text,
                color = if (selected) DesignColorPalette.neutral1 else DesignColorPalette.neutral3,
                style = TypographyKt.body1Regular,
            )
            // The badge appears only for positive counts, so zero or a negative value shows
            // nothing.
            if (count > 0) {
                Text(
                    text = count.toString(),
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp),
                    color = DesignColorPalette.primary1,
                    style = TypographyKt.body1Bold,
                )
            }
        }
        // The 8dp dot is aligned to the top end of the tab and shifted 8dp further right, past the
        // label.
        if (showDot) {
            Image(
                modifier = Modifier
                    .size(8.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = 8.dp),
                painter = painterResource(id = DrawableIds.ic_08_newdot),
                contentDescription = "dot",
            )
        }
    }
}
