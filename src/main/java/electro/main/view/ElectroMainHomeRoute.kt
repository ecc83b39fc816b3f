/*
 * Builds the electro charging home screen in Jetpack Compose from a SearchViewModel's UI state.
 * ElectroMainHomeRoute collects that state and shows ElectroMainHomeScreen only when both the
 * screen and its home part are Success; in every other case it shows a loading screen. The home
 * screen stacks its sections in an order picked by the charge group. Each section is a stateless
 * composable that draws fields of its own state object and passes taps to lambdas held in that
 * object, so user actions leave through those callbacks and come back as new state. Bookmarks and
 * recent stations share a two-per-row grid, and a Canvas progress bar can carry a floating text
 * flag.
 */
package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.checkpoint.MainBookmark
import app.color.black_5
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral4
import app.toast.roundRippleClickable
import app.toast.toTextDp
import coil.compose.AsyncImage
import vertical.common.compose.DashLine
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import app.checkpoint.CheckCarSubsidy
import app.checkpoint.CheckHomeStation
import app.color.ColorConstants
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import app.navigation2.DrawableIds
import app.design.typography.DesignColorPalette
import app.checkpoint.MainEventBanner
import app.checkpoint.HomeState
import app.checkpoint.ScreenState
import app.charging.ChargeGroup
import app.electro.search.SearchViewModel
import vertical.common.compose.noRippleSingleClickable
import androidx.annotation.DrawableRes
import app.design.typography.body1Bold
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.draw.clip
import app.electro.model.ElectroMainPassBanner
import app.design.DrawableResources as NaviDrawables
import vertical.common.compose.singleClickable
import androidx.compose.ui.text.style.TextAlign
import app.checkpoint.MainRecentSearchStation
import app.checkpoint.PointAndCoupon
import app.design.typography.caption2Bold
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import app.design.typography.TDesignTheme
import app.design.typography.caption1Bold
import app.design.typography.primary2
import app.design.typography.primary5
import app.toast.toPx
import app.toast.updateSizeToDp

/**
 * fillMaxWidth is chained after the caller's modifier, so the line always spans the width. The
 * color and on/off values are fixed here, so callers can change only the modifier and the
 * thickness.
 */
@Composable
fun BannerDashLine(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp
) {
    DashLine(
        modifier = modifier.fillMaxWidth(),
        thickness = thickness,
        color = neutral4,
        on = 10f,
        off = 15f
    )
}

/**
 * Builds a 72dp ad row with a text column on the left and an optional 45dp image on the right. A
 * tap calls adClick with the title, or an empty string when the title is null, and the link. When
 * link is null the handler does nothing.
 */
@Composable
fun ElectroMainBannerItem(
    modifier: Modifier,
    title: String?,
    subtitle: String?,
    imageUrl: String?,
    link: String?,
    adClick: (String, String) -> Unit
) {
    // Height and click handling come before the caller's modifier. A height in the caller's
    // modifier is therefore held to 72dp, and any padding it adds falls inside the tappable area.
    Row(
        modifier = Modifier
            .height(72.dp)
            .roundRippleClickable(onClick = { link?.let { adClick(title.orEmpty(), it) } })
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text all the width the image leaves. This pushes the image to the
        // end and makes long lines ellipsize instead of squeezing the image.
        Column(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and subtitle are each skipped when null. With both null the column is empty,
            // but the row keeps its 72dp height.
            title?.let {
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = it,
                    color = neutral1,
                    style = body1Regular.copy(fontSize = 16.toTextDp()),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = it,
                    color = neutral2,
                    style = body2Regular.copy(fontSize = 14.toTextDp()),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The image is left out when imageUrl is null. FillBounds stretches it to exactly 45×45dp,
        // ignoring its aspect ratio.
        imageUrl?.let {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 18.dp)
                    .height(45.dp)
                    .width(45.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Draws a section title and a card of bookmarks, two per row. Both the title action and the empty
 * placeholder call moveToBookmarkEdit, and taps on a bookmark go to moveToStationDetail.
 */
@Composable
fun ElectroMainBookmark(mainBookmark: MainBookmark) {
    val bookmarks = mainBookmark.bookmarks
    val moveToStationDetail = mainBookmark.moveToStationDetail

    ElectroMainItemTitle(
        modifier = Modifier.padding(top = 20.dp),
        title = "즐겨찾는 충전소",
        action = mainBookmark.moveToBookmarkEdit
    )
    ElectroMainItemContainer {
        // An empty list gets its own placeholder, so the loop below never runs with zero rows.
        if (bookmarks.isEmpty()) {
            ElectroMainBookmarkEmpty(mainBookmark.moveToBookmarkEdit)
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rounds up so that an odd count gets a last row with one item: 5 bookmarks give
                // (5 + 1) / 2 = 3 rows, and 4 give 2.
                val rowCount = (bookmarks.size + 1) / 2
                // Row i holds indexes 2(i − 1) and 2(i − 1) + 1, and getOrNull turns the missing
                // right slot of an odd last row into null. With 5 bookmarks, row 3 pairs index 4
                // with null.
                for (i in 1..rowCount) {
                    ElectroMainBookmarkRow(
                        bookmarks.getOrNull((i - 1) * 2),
                        bookmarks.getOrNull((i - 1) * 2 + 1),
                        moveToStationDetail
                    )
                    // The 1dp black_5 line goes only between rows, never after the last one.
                    if (i != rowCount) {
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(black_5)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows two equal-width bookmark cells with a vertical line between them. Either side may be null;
 * it is still passed to ElectroMainBookmarkItem and still gets its half of the width. The default
 * onClick ignores taps.
 */
@Composable
fun ElectroMainBookmarkRow(
    leftBookmark: BookmarkEvbeLio?,
    rightBookmark: BookmarkEvbeLio?,
    onClick: (Int) -> Unit = {},
) {
    // IntrinsicSize.Min sizes the row to its tallest cell first. This gives the fillMaxHeight line
    // below a bounded height to fill, so the line matches the taller bookmark.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ElectroMainBookmarkItem(Modifier.weight(1f), leftBookmark, onClick)
        // Padding comes before background, so the 1dp line is drawn 1dp short at the top and at
        // the bottom.
        Spacer(Modifier
            .fillMaxHeight()
            .width(1.dp)
            .padding(vertical = 1.dp)
            .background(ColorConstants.Black_5),
        )
        ElectroMainBookmarkItem(Modifier.weight(1f), rightBookmark, onClick)
    }
}

/**
 * Only onClick comes from state; the icon and both texts are fixed here. It uses the same 20dp by
 * 22dp image padding as ElectroMainCheckHomeStation.
 */
@Composable
fun ElectroMainCheckCarSubsidy(checkCarSubsidy: CheckCarSubsidy) {
    ElectroMainOnClickItem(
        modifier = Modifier,
        imageModifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp),
        iconRes = DrawableResources.ic_52_category_electrocharge_subsidy,
        title = "우리동네 전기차 보조금",
        desc = "지금은 보조금 얼마나 받을 수 있지?",
        onClick = checkCarSubsidy.onClick,
    )
}

/**
 * Like ElectroMainCheckCarSubsidy, it takes only onClick from state and hardcodes its icon and
 * Korean texts.
 */
@Composable
fun ElectroMainCheckHomeStation(checkHomeStation: CheckHomeStation) {
    ElectroMainOnClickItem(
        modifier = Modifier,
        imageModifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp),
        iconRes = DrawableResources.ic_check_home_station,
        title = "나도 집밥이 가능할까?",
        desc = "구매전 필수체크 사항을 알아봐요",
        onClick = checkHomeStation.onClick,
    )
}

/**
 * Picks the home screen or the loading screen again on each value that uiState emits.
 */
@Composable
fun ElectroMainHomeRoute(viewModel: SearchViewModel) {
    // ScreenState.Idle is the value used before the flow emits, so the first composition shows the
    // loading screen.
    val state = viewModel.uiState.collectAsState(ScreenState.Idle).value
    // home is null for any screen state other than Success. Both null and any HomeState other than
    // Success fall through to the loading screen.
    val home = (state as? ScreenState.Success)?.home
    if (home is HomeState.Success) {
        ElectroMainHomeScreen(home)
    } else {
        ElectroMainLoadingScreen()
    }
}

// -----------------------------------------------------------------------------------
// ELECTRO MAIN HOME
// -----------------------------------------------------------------------------------
@Composable
fun ElectroMainHomeScreen(
    state: HomeState.Success,
) {
    // Stacks the sections from top to bottom with 30dp of bottom padding. The coupon row always
    // comes first, and bookmarks then recent stations always close the list. The sections between
    // them, and their order, depend on state.group.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Under ChargeGroup.A the screen adds the car registration, home-station and subsidy items
        // and drops the home/work, event banner and savings sections; the else branch does the
        // reverse. The marketing banner also moves from second place to just before the bookmarks.
        if (state.group == ChargeGroup.A) {
            ElectroMainPointAndCoupon(state.pointAndCoupon)
            ElectroMainMarketingBanner(state = state.whyKakaoTBanner)
            ElectroMainPassBanner(state.passBanner)
            ElectroMainRegisterCar(state.registerCar)
            ElectroMainCheckHomeStation(state.checkHomeStation)
            ElectroMainCheckCarSubsidy(state.checkCarSubsidy)
            ElectroMainBookmark(state.mainBookmark)
            ElectroMainRecentDestination(state.mainRecentSearchStation)
        } else {
            ElectroMainPointAndCoupon(state.pointAndCoupon)
            ElectroMainHomeWorkStation(state.homeAndWorkBookmark)
            ElectroMainPassBanner(state.passBanner)
            ElectroMainEventBanner(state.mainEventBanner)
            ElectroMainSaveInfo(state.saveMoneyInfo)
            ElectroMainMarketingBanner(state = state.whyKakaoTBanner)
            ElectroMainBookmark(state.mainBookmark)
            ElectroMainRecentDestination(state.mainRecentSearchStation)
        }
    }
}

// -----------------------------------------------------------------------------------
// EVENT BANNER
// -----------------------------------------------------------------------------------
@Composable
fun ElectroMainEventBanner(banner: MainEventBanner) {
    // Event Banner 데이터가 없으면 표시 안함
    if (banner.eventBanners.isEmpty()) return

    // The expanded flag lives in banner, so the card changes only when a banner with a flipped
    // isExpanded is passed in. All seven values below move toward their targets over the same
    // 500ms linear tween, so they stay in step.
    val isExpanded = banner.isExpanded

    // 펼침 상태에 따라 여백, 모서리, 화살표 각도 애니메이션
    val horizontalPadding =
        animateDpAsState(
            targetValue = if (isExpanded) 0.dp else 20.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val borderRadius =
        animateDpAsState(
            targetValue = if (isExpanded) 0.dp else 6.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingTop =
        animateDpAsState(
            targetValue = if (isExpanded) 16.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingStart =
        animateDpAsState(
            targetValue = if (isExpanded) 20.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingEnd =
        animateDpAsState(
            targetValue = if (isExpanded) 20.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingBottom =
        animateDpAsState(
            targetValue = if (isExpanded) 4.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    // 450° draws the same as 90°, so the arrow turns 180° between the two states. Going from 450
    // down to 270 turns it counterclockwise on expand and clockwise on collapse, the reverse of
    // what 90 to 270 would do.
    val rotation =
        animateFloatAsState(
            targetValue = if (isExpanded) 270f else 450f,
            animationSpec = tween(500, easing = LinearEasing),
        )

    // When collapsed, the card is inset 20dp on each side and has 6dp corners. When expanded, it
    // reaches both edges with square corners. The 16dp top gap never changes.
    Card(
        modifier =
            Modifier
                .padding(top = 16.dp)
                .padding(
                    start = horizontalPadding.value,
                    end = horizontalPadding.value,
                ).fillMaxWidth(),
        shape = RoundedCornerShape(borderRadius.value),
        border =
            BorderStroke(
                width = 1.dp,
                color = ColorConstants.Black_5,
            ),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole header row acts as the toggle. ToggleExpandAction(banner) returns a
            // function, and that function is called at once on each tap.
            Row(
                modifier =
                    Modifier
                        .padding(
                            start = paddingStart.value,
                            top = paddingTop.value,
                            end = paddingEnd.value,
                            bottom = paddingBottom.value,
                        ).noRippleSingleClickable { ToggleExpandAction(banner)() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the first banner's image and title appear in the header. first() cannot
                // throw here because of the early return on an empty list.
                val imageUrl = banner.eventBanners.first().imageUrl
                if (imageUrl != null) {
                    // ContentScale.Inside shrinks a larger image to fit the 28dp box but never
                    // enlarges a smaller one.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.then(Modifier.size(28.dp)),
                        contentScale = ContentScale.Inside,
                    )
                }

                // title
                val title = banner.eventBanners.first().title
                // The title is left out when null. The weighted spacer still keeps the arrow at
                // the end, with or without an image or title.
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 5.dp, end = 16.dp),
                        color = DesignColorPalette.neutral1,
                        overflow = TextOverflow.Ellipsis,
                        style = body1Regular,
                    )
                }

                // Takes all the leftover width, so the arrow sits at the end whatever the title
                // length.
                Spacer(modifier = Modifier.weight(1.0f))
                // Arrow Icon Image Only
                Image(
                    painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big),
                    contentDescription = "direction image",
                    modifier =
                        Modifier
                            .then(Modifier.size(32.dp))
                            .padding(8.dp)
                            .rotate(rotation.value),
                )
            }

            // On enter, the body grows from zero height over 1400ms while fading in from 0.2 alpha
            // over 800ms. On exit it only shrinks, over 1000ms, with no fade. Both run longer than
            // the 500ms header animations.
            AnimatedVisibility(
                visible = isExpanded,
                enter =
                    expandVertically(
                        animationSpec = tween(1400, easing = LinearEasing),
                        initialHeight = { 0 },
                    )
                        .plus(fadeIn(animationSpec = tween(800, easing = LinearEasing), initialAlpha = 0.2f)),
                exit = shrinkVertically(tween(1000, easing = LinearEasing)),
            ) {
                // EventBannerColumn(banner) returns a function that takes the AnimatedVisibility
                // scope. It is called with this so that its content is built inside that scope.
                EventBannerColumn(banner)(this)
            }
        }
    }
}

/**
 * Builds the shared card for the subsidy and home-station entries: an icon at the start, a bold
 * title with an optional end icon, and a description below, all in one tappable row. imageModifier
 * is applied only to the leading icon.
 */
@Composable
fun ElectroMainOnClickItem(
    modifier: Modifier,
    imageModifier: Modifier = Modifier,
    @DrawableRes iconRes:Int,
    title:String,
    @DrawableRes endIconRes:Int?=null,
    desc:String,
    onClick:()->Unit,
){
    // The 16dp top padding is chained after the caller's modifier, so it always adds to whatever
    // spacing the caller sets.
    ElectroMainItemContainer(
        modifier = modifier.padding(top=16.dp)
    ) {
        Row(
            modifier = Modifier.roundRippleClickable(
                onClick = { onClick() }
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = imageModifier
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = title,
                        color = neutral1,
                        style = body1Bold
                    )
                    // The end icon is drawn only when endIconRes is non-null, and both callers in
                    // this document pass none.
                    endIconRes?.let {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            modifier = Modifier.padding(start=5.dp)
                        )
                    }
                }
                Text(
                    text = desc,
                    modifier = Modifier.padding(top=2.dp),
                    color = neutral2,
                    style = body2Regular
                )
            }


        }
    }
}

// The charging pass banner drawn on the electro home screen, with its title, message, live status and station images.
@Composable
fun ElectroMainPassBanner(
    passBanner: ElectroMainPassBanner,
) {
    // Tapping the card calls showPassPage. The station columns further down carry their own
    // handlers, which call showPoiDetailPage with the station id.
    Card(
        modifier = Modifier
            .padding(
                start = 20.dp,
                top = 24.dp,
                end = 20.dp,
                bottom = 0.dp,
            )
            .fillMaxWidth()
            .singleClickable(
                onClick = {
                    passBanner.showPassPage()
                }
            ),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = DesignColorPalette.primary2,
        border = BorderStroke(1.dp, DesignColorPalette.primary1_3),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 22.dp,
                    end = 20.dp,
                    bottom = 16.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header row: a 66dp image, then a weighted text column that takes the remaining
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(DrawableResources.img_main_pass_banner),
                    contentDescription = "충전패스 배너 이미지",
                    modifier = Modifier
                        .width(66.dp)
                        .wrapContentHeight(),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title and message have no line limit, so long text wraps and makes the card
                    // taller.
                    Text(
                        text = passBanner.chargingPass.title,
                        color = DesignColorPalette.neutral1,
                        style = body2Bold,
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = passBanner.chargingPass.message,
                            color = DesignColorPalette.neutral1,
                            style = body2Regular,
                        )
                        // The arrow after the message is shown only while chargingPass.subscribe
                        // is false.
                        if (!passBanner.chargingPass.subscribe) {
                            Image(
                                painter = painterResource(NaviDrawables.navi_ic_16_arrow_right_big_black_02),
                                contentDescription = "화살표",
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A full-width strip with a 2dp rounded bg2 fill and a neutral6 outline that centers
            // the live tag and liveMessage. The text's 6dp vertical padding sets the strip's
            // height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignColorPalette.bg2,
                        shape = RoundedCornerShape(2.dp),
                    )
                    .border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral6,
                        shape = RoundedCornerShape(2.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(DrawableResources.ic_electro_live_tag),
                        contentDescription = "라이브 이미지",
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = passBanner.liveMessage,
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular,
                    )
                }
            }
            Spacer(modifier = Modifier.height(11.dp))
            // Up to three pass stations, each shown only when the previous one exists.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // Each station column has weight 1, so the shown stations split the row evenly.
                // One station takes the full width; two or three share it after the 18dp spacers.
                passBanner.passStations.getOrNull(0)?.let { station ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .singleClickable(
                                onClick = { passBanner.showPoiDetailPage(station.id) },
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Crop fills the 77×59dp box and cuts off what overflows, then clip rounds
                        // the corners to 4dp. The image is centered in its column.
                        AsyncImage(
                            model = station.imageUrl,
                            contentDescription = "충전기 현황 이미지",
                            modifier = Modifier
                                .size(77.dp, 59.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .align(Alignment.CenterHorizontally),
                            contentScale = ContentScale.Crop,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = station.name,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = DesignColorPalette.neutral1,
                            style = caption1Regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // This block sits inside the first station's let, so the second spacer and
                    // column appear only when there are at least two stations. They still use the
                    // outer RowScope, which is why weight works here.
                    passBanner.passStations.getOrNull(1)?.let { station2 ->
                        Spacer(modifier = Modifier.width(18.dp))
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .singleClickable(
                                    onClick = { passBanner.showPoiDetailPage(station2.id) },
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            AsyncImage(
                                model = station2.imageUrl,
                                contentDescription = "충전기 현황 이미지",
                                modifier = Modifier
                                    .size(77.dp, 59.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .align(Alignment.CenterHorizontally),
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = station2.name,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                color = DesignColorPalette.neutral1,
                                style = caption1Regular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        // The third level of nesting. Stations beyond index 2 are never read, so
                        // at most three are drawn.
                        passBanner.passStations.getOrNull(2)?.let { station3 ->
                            Spacer(modifier = Modifier.width(18.dp))
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .singleClickable(
                                        onClick = { passBanner.showPoiDetailPage(station3.id) },
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                AsyncImage(
                                    model = station3.imageUrl,
                                    contentDescription = "충전기 현황 이미지",
                                    modifier = Modifier
                                        .size(77.dp, 59.dp)
                                        .clip(RoundedCornerShape(4.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = ContentScale.Crop,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = station3.name,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = DesignColorPalette.neutral1,
                                    style = caption1Regular,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a tappable label with a coupon-count badge and an arrow. The badge number is the size of
 * pointAndCoupon.coupon, and the point value is not drawn here.
 */
@Composable
fun ElectroMainPointAndCoupon(pointAndCoupon: PointAndCoupon) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the inner row is clickable, so the outer row's 20dp side padding lies outside the
        // tap area. A tap calls showCouponList.
        Row(
            modifier = Modifier.roundRippleClickable(
                true,
                onClick = { pointAndCoupon.showCouponList() },
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "내 쿠폰 & 포인트",
                color = DesignColorPalette.neutral1,
                style = body2Regular,
            )
            // Badge size, traced along the modifier chain: a 3dp start gap, then a fixed 14×14dp
            // box. The 1dp end padding leaves a 13×14dp rounded primary1 background, and the 3dp
            // horizontal padding inside it leaves 7dp of width for the count.
            Text(
                text = pointAndCoupon.coupon.size.toString(),
                modifier = Modifier
                    .padding(
                        start = 3.dp,
                    ).size(
                        size = 14.dp,
                    ).padding(end = 1.dp)
                    .background(
                        color = DesignColorPalette.primary1,
                        shape = RoundedCornerShape(2.dp),
                    ).padding(horizontal = 3.dp),
                color = DesignColorPalette.primary2,
                fontSize = 10.toTextDp(),
                style = caption2Bold,
            )
            Image(
                painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                contentDescription = "coupon image",
                modifier = Modifier
                    .padding(
                        start = 7.dp,
                    ),
            )
        }
    }
}

/**
 * Uses the same two-per-row grid as ElectroMainBookmark, fed by recentSearchStations and reporting
 * taps to moveToStationDetail. When the list is empty, a 110dp placeholder with a search icon and
 * fixed text is drawn instead.
 */
@Composable
fun ElectroMainRecentDestination(mainRecentSearchStation: MainRecentSearchStation) {
    ElectroMainItemTitle(
        modifier = Modifier.padding(top = 12.dp),
        title = "최근검색 충전소",
        action = mainRecentSearchStation.moveToRecentDestination,
    )
    val recentSearchStations = mainRecentSearchStation.recentSearchStations
    val onClick = mainRecentSearchStation.moveToStationDetail
    ElectroMainItemContainer {
        if (recentSearchStations.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // align(Alignment.Center) overrides the box's TopStart default for the placeholder
                // column. The extra 4dp top padding is added inside that centered column.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = DrawableResources.ic_24_search),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                    )
                    Text(
                        text = "충전소를 찾아보세요.",
                        modifier = Modifier.padding(top = 4.dp),
                        color = DesignColorPalette.neutral3,
                        style = body1Regular,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Two stations per row, with a divider between rows
                for (row in 1..(recentSearchStations.size + 1) / 2) {
                    // Row r takes indexes 2(r − 1) and 2(r − 1) + 1, so 3 stations give the rows
                    // (0, 1) and (2, null).
                    val firstRecentSearchStation = recentSearchStations.getOrNull((row - 1) * 2)
                    val secondRecentSearchStation = recentSearchStations.getOrNull((row - 1) * 2 + 1)
                    ElectroMainRecentDestinationRow(
                        firstRecentSearchStation,
                        secondRecentSearchStation,
                        onClick,
                    )
                    // No line follows the last row. The 1dp horizontal padding sits before
                    // background, so the line stops 1dp short of each side.
                    if (row != (recentSearchStations.size + 1) / 2) {
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 1.dp)
                                .background(ColorConstants.black_5),
                        )
                    }
                }
            }
        }
    }
}

// The two preview composables, and the linear progress graph with its text flag.

@Composable
fun PreviewElectroMainPassBanner() {
    // The model class has the same name as the composable, so it is written with its full package.
    // That way the code builds a default ElectroMainPassBanner model instead of calling the
    // function.
    TDesignTheme {
        ElectroMainPassBanner(
            passBanner = app.electro.model.ElectroMainPassBanner()
        )
    }
}

@Preview
@Composable
fun PreviewElectroMainPointAndCoupon() {
    TDesignTheme {
        // Only point is set here. The badge shows the size of whatever default coupon list
        // PointAndCoupon holds.
        ElectroMainPointAndCoupon(pointAndCoupon = PointAndCoupon(point = 1200L))
    }
}

/**
 * Draws a rounded bar of the given height at the bottom of the modifier's box. It has a full-width
 * track in color, an optional 1dp outline, and a brush-filled part whose width is progress times
 * the full width. When text is non-null, TextFlag floats above the bar near the progress point.
 */
@Composable
internal fun LinearProgressGraph(
    modifier: Modifier,
    height: Dp,
    progress: Float,
    brush: Brush,
    color: Color,
    backgroundColor: Color?,
    text: String?
) {
    // Computed on each composition outside the draw block and shared by all four round rects, so
    // the track and the progress part have the same 20dp corners.
    val cornerRadius = CornerRadius(20.dp.toPx())

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .align(Alignment.BottomStart),
            onDraw = {
                // 전체 배경
                drawRoundRect(
                    color = color,
                    cornerRadius = cornerRadius,
                    style = Fill
                )

                if(backgroundColor != null) {
                    // Although named backgroundColor, this color only draws a 1dp stroke around
                    // the track; the track fill always uses color.
                    drawRoundRect(
                        color = backgroundColor,
                        cornerRadius = cornerRadius,
                        style = Stroke(
                            width = 1.dp.toPx()
                        )
                    )
                }

                // 프로그레스
                if(progress > 0f) {
                    // Only the width is scaled. On a 300px-wide canvas, progress 0.4 gives a 120px
                    // bar from the left edge at full height. Zero or negative progress draws
                    // nothing.
                    val progressGraphSize = this.size.copy(
                        width = this.size.width * progress
                    )
                    drawRoundRect(
                        brush = brush,
                        size = progressGraphSize,
                        cornerRadius = cornerRadius,
                        style = Fill
                    )

                    // Strokes the same shape with the brush, so the filled part gets its own 1dp
                    // outline over the track.
                    drawRoundRect(
                        brush = brush,
                        size = progressGraphSize,
                        cornerRadius = cornerRadius,
                        style = Stroke(
                            width = 1.dp.toPx()
                        )
                    )
                }
            }
        )

        // The flag is aligned bottom-start and given the bar's height, so TextFlag can lift itself
        // above the bar by that amount.
        if(text != null) {
            TextFlag(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart),
                height = height,
                text = text,
                style = caption1Bold.updateSizeToDp(),
                backgroundColor = primary5,
                textColor = primary2,
                progress = progress
            )
        }
    }
}

/**
 * Draws a label card with a small arrow under it and places it above the bar through
 * graphics-layer translation instead of layout, so moving it never remeasures its parent. The
 * card's measured size is fed back through boxWidth to position both the flag and the arrow.
 */
@Composable
private fun TextFlag(
    modifier: Modifier,
    height: Dp,
    text: String,
    style: TextStyle,
    backgroundColor: Color,
    textColor: Color,
    progress: Float,
) {
    // Holds the card's measured size. It is zero until the first onSizeChanged, so the first
    // placement uses a zero-width flag and is corrected once the real size arrives.
    var boxWidth by remember { mutableStateOf(IntSize.Zero) }
    val arrowHeight = 6.dp
    val arrowWidth = 12.dp

    BoxWithConstraints(
        modifier = modifier
    ) {
        // Moves the flag above the graph, next to the progress position
        val graphicsLayerBlock = remember<GraphicsLayerScope.() -> Unit>(this, progress, height) {
            {
                // The block is rebuilt when the constraints scope, progress or height changes.
                // boxWidth is read inside the layer block, so a new card size re-runs the block
                // without recomposing. progressWidthValue is the progress point in dp.
                val progressWidthValue = maxWidth * progress

                // At 0 the flag starts at the left edge. At 1 or more, its right edge meets the
                // bar's end. In between, one of the two branches below places it relative to the
                // progress point.
                if(progress == 0f) {
                    translationX = 0f
                } else if(progress >= 1f) {
                    translationX = maxWidth.toPx() - boxWidth.width.toFloat()
                } else if (progressWidthValue.value - boxWidth.width < maxWidth.value / 2) {
                    // The 0.7 factor matches the arrow's own 0.7 offset. For a 100px card, the
                    // flag moves 70px left of the progress position and the arrow sits 70px into
                    // it, so the arrow lands at the progress position.
                    translationX = progressWidthValue.toPx() - boxWidth.width.toFloat() * 0.7f
                } else {
                    // For maxWidth 300dp and a flag width of 60, progress 0.4 gives 120 − 60 = 60,
                    // which is under half of 300, so the 0.7 branch applies. Progress 0.9 gives
                    // 270 − 60 = 210, so this branch puts the flag's right edge on the progress
                    // point.
                    translationX = progressWidthValue.toPx() - boxWidth.width.toFloat()
                }

                // The column's bottom is aligned to the bar's bottom. Lifting it by height plus
                // 6dp puts the arrow's tip 6dp above the bar's top.
                translationY = - (height + arrowHeight).toPx()
            }
        }

        Column(
            modifier = Modifier
                .graphicsLayer(graphicsLayerBlock)
                .align(Alignment.BottomStart),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Remembered so that onSizeChanged gets the same lambda on every recomposition. It
            // stores the whole IntSize, though only the width is read.
            val onSizeChanged = remember<(IntSize) -> Unit> {
                { boxWidth = it }
            }

            Card(
                modifier = Modifier.onSizeChanged(onSizeChanged),
                shape = RoundedCornerShape(2.dp),
                backgroundColor = backgroundColor,
                elevation = 0.dp,
                content = {
                    Text(
                        text = text,
                        color = textColor,
                        style = style
                    )
                }
            )

            // A 12×6dp triangle under the card, shifted right by 70% of the card width. Its
            // remembered layer block has no keys but reads boxWidth, so it follows size changes.
            // It is always filled with primary5, whatever backgroundColor the flag uses.
            Canvas(
                modifier = Modifier
                    .width(arrowWidth)
                    .height(arrowHeight)
                    .graphicsLayer(
                        remember<GraphicsLayerScope.() -> Unit> {
                            { translationX = boxWidth.width * 0.7f }
                        }
                    ),
                onDraw = {
                    // Arrow pointing down from the flag
                    val path = Path().apply {
                        // The top edge runs the full 12dp width and the tip sits at the bottom
                        // center, 6dp in from each side.
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2, size.height)
                        close()
                    }
                    drawPath(path = path, color = primary5)
                }
            )
        }
    }
}
