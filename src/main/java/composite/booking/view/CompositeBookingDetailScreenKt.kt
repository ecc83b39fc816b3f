/*
 * Builds the Compose UI for a booking detail screen: a vertically scrolling column with a place
 * header, a notification card, a price card, a sub-action and service info, with a toolbar and a
 * bottom main action drawn over it. CompositeBookingDetailScreen creates the ScrollState and
 * passes it to BookingToolbar, which turns the scroll offset into the opacity of its background,
 * title and bottom elevation. Every other composable here receives one slice of PollingDetail plus
 * callbacks. Of these, only the notification card keeps state of its own, the selected tab index.
 * The price card's detail line comes from getPriceDetailAnnotatedStr, which picks the wording from
 * the cancelled or completed flags and the price type, and from makePriceDetailAnnotatedStr, which
 * bolds the middle part.
 */
package composite.booking.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import booking.bell.BellStateHolder
import bookingmodel.BookingNotification
import app.booking3.BookingState
import bookingmodel.BookingToolbarInfo
import app.booking3.ParkingLotInfo
import app.booking3.PollingDetail
import app.booking.compose.BookingServiceInfo
import app.booking.compose.BookingVerticalMainAction
import app.booking.compose.BookingVerticalSubAction
import bookingsection.VerticalInfoLayout
import navi.booking.customview.BookingBell
import navi.booking.customview.BookingVerticalDashLine
import navi.booking.customview.LineVertical
import app.bootstrap.AppHolder
import vertical.common.compose.BottomElevation
import vertical.common.compose.ColoredShadowCard
import vertical.common.compose.ShadowProperty
import vertical.common.compose.noRippleSingleClickable
import vertical.common.compose.singleClickable
import compositeres.CompositeStringIds
import app.util5.toKoreanWonString
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.title2Bold
import androidx.compose.material.Text
import compose.extension.MarkupParser
import vertical.VerticalCode
import app.verticalcode.toName
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds

/**
 * Card listing each vertical's info block, then a price section whose title, amount and breakdown
 * line depend on whether the first vertical item is a GarriVex pick and on the booking's cancelled
 * or completed flags. Tapping the breakdown line asks the caller to open the detail bottom sheet,
 * except for a cancelled booking.
 */
@Composable
internal fun BookingCard(
    bookingDetailInfo: BookingState,
    modifier: Modifier = Modifier,
    showBookingDetailBottomSheet: () -> Unit,
    moveToVertical: (verticalCode: VerticalCode) -> Unit,
    callToNumber: (phoneNumber: String) -> Unit,
) {
    // Only the first vertical item is checked. If the list is empty or the first item is another
    // type, this is null and every GarriVex pick branch below is skipped.
    val garriVexDetail = bookingDetailInfo.verticalDetailInfos
        .firstOrNull() as? BookingState.VerticalInfoItem.GarriVexDetail
    ColoredShadowCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            offsetY = 16.dp,
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each info item is drawn through VerticalInfoLayout, which receives the navigation
            // and call callbacks unchanged.
            bookingDetailInfo.verticalDetailInfos
                .forEachIndexed { index, info ->
                    VerticalInfoLayout(
                        info = info,
                        moveToVertical = moveToVertical,
                        callToNumber = callToNumber
                    )
                    // Dash lines go only between consecutive items. With 3 items they follow
                    // indexes 0 and 1, and none follows the last one.
                    if (index < bookingDetailInfo.verticalDetailInfos.size - 1) {
                        BookingVerticalDashLine()
                    }
                }
            // This separator between the item list and the price section is drawn unconditionally,
            // so it also appears when the list is empty.
            BookingVerticalDashLine()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The order of these branches sets the priority: a GarriVex pick wins over
                    // completion. A completed booking that is a pick therefore shows the
                    // season-ticket title, not the final-price title.
                    val priceTitle = when {
                        garriVexDetail?.isGarriVexPick == true -> {
                            stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_final_price_parking_season_ticket)
                        }

                        bookingDetailInfo.isBookingCompleted -> {
                            stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_final_price)
                        }

                        else -> {
                            stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_estimate_price)
                        }
                    }
                    // A GarriVex pick shows a fixed string in place of an amount. Otherwise the
                    // booking price is formatted with the current Context.
                    val priceString = if (garriVexDetail?.isGarriVexPick == true) {
                        stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_final_price_parking_season_ticket_content)
                    } else {
                        bookingDetailInfo.bookingPrice.price.toKoreanWonString(LocalContext.current).toString()
                    }
                    // weight(1f) lets the title take the space left over by the wrap-content
                    // amount on the right.
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = priceTitle,
                        color = DesignColorPalette.neutral1,
                        textAlign = TextAlign.Start,
                        style = body1Bold
                    )
                    Text(
                        modifier = Modifier
                            .wrapContentWidth(),
                        text = priceString,
                        color = DesignColorPalette.primary1,
                        textAlign = TextAlign.End,
                        style = title2Bold
                    )
                }
                // The breakdown row is skipped for a GarriVex pick, since no price amount is shown
                // in that case.
                if (garriVexDetail?.isGarriVexPick != true) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        val priceDetailText = getPriceDetailAnnotatedStr(bookingDetailInfo)
                        // The click handler is attached in every case, but it only forwards to
                        // showBookingDetailBottomSheet while the booking is not cancelled.
                        Text(
                            modifier = Modifier
                                .noRippleSingleClickable(
                                    onClick = {
                                        if (bookingDetailInfo.isBookingCancelled.not()) {
                                            showBookingDetailBottomSheet()
                                        }
                                    }
                                ),
                            text = priceDetailText,
                            color = DesignColorPalette.neutral2,
                            textAlign = TextAlign.Center,
                            style = body2Regular
                        )
                        // The down arrow hint uses the same cancelled check as the click handler,
                        // so it is hidden exactly when tapping does nothing.
                        if (bookingDetailInfo.isBookingCancelled.not()) {
                            Image(
                                modifier = Modifier
                                    .padding(top = 1.dp, start = 2.dp)
                                    .size(
                                        width = 12.dp,
                                        height = 16.dp
                                    )
                                    .align(
                                        alignment = Alignment.CenterVertically
                                    ),
                                painter = painterResource(DrawableResources.navi_ic_16_arrow_down),
                                contentDescription = stringResource(CompositeStringIds.composite_content_description_arrow_down)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Header above the card: logo, place name, an optional arrow to the place detail, and a row with
 * the car number and model. The 56dp top padding leaves room for the toolbar, which the parent
 * screen draws over the top of the scroll content.
 */
@Composable
internal fun BookingDefaultInfoLayout(
    bookingDefaultInfo: ParkingLotInfo,
    moveToPoiDetail: (placeId: String, verticalCode: VerticalCode) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 56.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ConstraintLayout(
            modifier = Modifier
        ) {
            // References that tie the logo, name and arrow together inside the ConstraintLayout.
            val (logo, text, arrow) = createRefs()
            val poiId = bookingDefaultInfo.placeId
            val vertical = bookingDefaultInfo.vertical
            // The tap action exists only when placeId is neither null nor empty and vertical is
            // non-null. In every other case it is null and taps on the name do nothing.
            val onClick: (() -> Unit)? = if (poiId.isNullOrEmpty().not() && vertical != null) {
                {
                    // The lambda reads both properties again and null-checks them, so
                    // moveToPoiDetail is called with non-null values taken at click time.
                    val placeId = bookingDefaultInfo.placeId
                    val verticalCode = bookingDefaultInfo.vertical
                    if (placeId != null && verticalCode != null) {
                        moveToPoiDetail(placeId, verticalCode)
                    }
                }
            } else {
                null
            }
            Image(
                modifier = Modifier
                    .constrainAs(logo) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    },
                painter = painterResource(DrawableIds.navi_ic_20_t_logo),
                contentDescription = null,
                contentScale = ContentScale.Inside,
            )
            // The name's width fills the space between the logo's end and the arrow's start and is
            // cut to one line with an ellipsis.
            Text(
                modifier = Modifier
                    .constrainAs(text) {
                        end.linkTo(arrow.start)
                        start.linkTo(logo.end)
                        width = Dimension.fillToConstraints
                    }
                    .noRippleSingleClickable(
                        onClick = { onClick?.invoke() }
                    ),
                text = bookingDefaultInfo.poiName,
                color = DesignColorPalette.neutral1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = title2Bold
            )
            // Same condition as the tap action, so the arrow is drawn only when the header can
            // navigate.
            if (poiId.isNullOrEmpty().not() && vertical != null) {
                Image(
                    modifier = Modifier
                        .constrainAs(arrow) {
                            start.linkTo(text.end)
                            end.linkTo(parent.end)
                            verticalBias = 0.5f
                        }
                        .noRippleSingleClickable(
                            onClick = { onClick?.invoke() }
                        ),
                    painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                )
            }
        }

        // Small fixed gap between the name row and the car info row.
        Spacer(modifier = Modifier.height(2.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val carNumber = bookingDefaultInfo.carNumber
            // When the car number is null, nothing is drawn in its place.
            if (carNumber != null) {
                Text(
                    text = carNumber,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
            }

            // The 1dp divider and the model text appear only for a non-null, non-empty model. The
            // divider does not depend on whether a car number was drawn.
            bookingDefaultInfo.carModel?.takeIf { it.isNotEmpty() }?.let { info ->
                Spacer(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .height(11.dp)
                        .width(1.dp)
                        .background(DesignColorPalette.neutral5)
                        .align(Alignment.CenterVertically)
                )

                Text(
                    text = info,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
            }
        }
    }
}

/**
 * Notification card. When there are several messages it shows tabs labelled by vertical name, then
 * a bell and the text of the shown message. When the message list is empty, nothing at all is
 * composed.
 */
@Composable
internal fun BookingNotificationMessageLayout(
    bookingNotificationMessage: BookingNotification,
    bellState: BellStateHolder,
    modifier: Modifier = Modifier
) {
    if (bookingNotificationMessage.messages.isNotEmpty()) {
        ColoredShadowCard(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            shape = RoundedCornerShape(8.dp),
            color = Color.White,
            shadowProperty = ShadowProperty(
                color = DesignColorPalette.neutral6,
                alpha = 0.05f,
                offsetY = 16.dp,
            ),
        ) {
            // The selected tab survives recomposition inside this card, starting at the first
            // message.
            val selectedTabIdx = remember { mutableStateOf(0) }
            // Clamps the stored index when the list shrinks. For example, with the stored index at
            // 2 and only 2 messages left (lastIndex 1), message 1 is shown. The empty check above
            // guarantees lastIndex is at least 0.
            val shownTabIdx = selectedTabIdx.value.coerceAtMost(bookingNotificationMessage.messages.lastIndex)
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The tab strip and the 12dp gap after it appear only when there are at least two
                // messages.
                if (bookingNotificationMessage.messages.size > 1) {
                    Spacer(modifier = Modifier.size(3.dp))
                    Row(
                        modifier = Modifier
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each tab's label comes from toName on the message's vertical code. The
                        // shown tab is drawn bold in neutral1 and the others regular in neutral3.
                        // Tapping a tab stores its index.
                        bookingNotificationMessage.messages.forEachIndexed { idx, message ->
                            val isSelected = idx == shownTabIdx
                            Text(
                                modifier = Modifier
                                    .singleClickable(
                                        onClick = { selectedTabIdx.value = idx }
                                    ),
                                text = toName(message.verticalCode),
                                color = (if (isSelected) DesignColorPalette.neutral1 else DesignColorPalette.neutral3),
                                style = (if (isSelected) body2Bold else body2Regular)
                            )
                            // A vertical divider with 8dp on each side goes between tabs, never
                            // after the last one.
                            if(idx < bookingNotificationMessage.messages.size - 1){
                                Spacer(modifier = Modifier.size(8.dp))
                                LineVertical(
                                    modifier = Modifier
                                        .height(12.dp)
                                        .width(1.dp)
                                        .align(
                                            alignment = Alignment.CenterVertically
                                        )
                                )
                                Spacer(modifier = Modifier.size(8.dp))
                            }
                        }
                    }
                    Spacer(modifier = Modifier.size(12.dp))
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The bell receives the two degree values that bellState currently holds.
                    BookingBell(
                        firstValueCircle = bellState.topDegree.value,
                        secondValueCircle = bellState.bottomDegree.value
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    // The shown message's notification goes through MarkupParser with a bold
                    // primary-color span style, and the resulting value is displayed.
                    Text(
                        text = MarkupParser.applyCompSpanStyleState(
                            str = bookingNotificationMessage.messages[shownTabIdx].notification,
                            spanStyle = SpanStyle(
                                color = DesignColorPalette.primary1,
                                fontWeight = FontWeight.Bold
                            )
                        ).value,
                        color = DesignColorPalette.neutral1,
                        style = body1Regular
                    )
                }
            }
        }
    }
}


/**
 * Toolbar with a back button, the place name and a rotated "more" icon. Its background, title and
 * bottom elevation share one alpha value computed from the scroll offset of the screen's column.
 */
@Composable
internal fun BookingToolbar(
    state: BookingToolbarInfo,
    scrollState: ScrollState,
    onFinish: () -> Unit,
    onClickMore: (verticalCode: VerticalCode, cancelAvailable: Boolean) -> Unit,
) {
    val density = LocalDensity.current
    // The fade distance is 56dp converted to pixels, which equals the toolbar's own height.
    val threshold = with(density) {
        56.dp.toPx()
    }
    // Below the threshold, alpha equals scroll divided by threshold. For example, at density 3 the
    // threshold is 168px, and a scroll of 84px gives 1 - (84/168) = 0.5. At scroll 0 the alpha is
    // 0, and from 168px on it stays at 1.
    val alpha = when {
        scrollState.value < threshold -> {
            1f - ((threshold - (scrollState.value)) / threshold)
        }

        else -> {
            1f
        }
    }
    // zIndex(2f) draws the toolbar above the scrolling column. Its background is bg2 with the
    // scroll-based alpha, so at the top of the page the content beneath shows through.
    Box(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(color = DesignColorPalette.bg2.copy(alpha = alpha))
            .zIndex(2f),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .singleClickable(
                        onClick = { onFinish() }
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    modifier = Modifier
                        .align(Alignment.Center),
                    painter = painterResource(DrawableResources.navi_ic_24_back_black),
                    contentDescription = stringResource(CompositeStringIds.composite_content_description_toolbar_back),
                    contentScale = ContentScale.Inside,
                )
            }
            // The title fades in together with the background and fills the space between the two
            // 56dp buttons.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically)
                    .alpha(alpha),
                text = state.poiName,
                style = title2Bold,
                color = DesignColorPalette.neutral1
            )
            // The "more" button passes the toolbar state's vertical code and cancel flag to the
            // caller.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .singleClickable(
                        onClick = {
                            onClickMore(state.verticalCode, state.cancelAvailable)
                        }
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The icon is rotated 90 degrees when drawn.
                Image(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .rotate(90f),
                    painter = painterResource(DrawableIds.navi_ic_more),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                )
            }
        }

        // The bottom elevation uses the same alpha, so it is invisible until the content scrolls.
        BottomElevation(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            alpha = alpha
        )
    }
}

/**
 * Root of the screen. A Box stacks the scrolling content, then the toolbar, then the main action
 * aligned to the bottom, so the last two are drawn over the content. Every callback is forwarded
 * unchanged to the child that uses it.
 */
@Composable
internal fun CompositeBookingDetailScreen(
    state: PollingDetail,
    bellState: BellStateHolder,
    onFinish: () -> Unit,
    onClickMore: (verticalCode: VerticalCode, cancelAvailable: Boolean) -> Unit,
    showBookingDetailBottomSheet: () -> Unit,
    moveToVertical: (verticalCode: VerticalCode) -> Unit,
    callToNumber: (phoneNumber: String) -> Unit,
    moveToPoiDetail: (placeId: String, verticalCode: VerticalCode) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignColorPalette.primary2),
        contentAlignment = Alignment.TopStart,
    ) {
        // This ScrollState drives both the column's scrolling and the toolbar's fade, so it is
        // created here, above both.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One modifier is shared by the content sections, giving each a bg2 background and
            // 20dp horizontal padding.
            val nonAniModifier = Modifier
                .background(color = (DesignColorPalette.bg2))
                .padding(start = 20.dp, end = 20.dp)

            BookingDefaultInfoLayout(
                bookingDefaultInfo = state.bookingDefaultInfo,
                moveToPoiDetail = moveToPoiDetail,
                modifier = nonAniModifier
            )

            BookingNotificationMessageLayout(
                modifier = nonAniModifier,
                bookingNotificationMessage = state.bookingNotificationMessage,
                bellState = bellState
            )

            BookingCard(
                modifier = nonAniModifier,
                bookingDetailInfo = state.bookingDetailInfo,
                showBookingDetailBottomSheet = showBookingDetailBottomSheet,
                moveToVertical = moveToVertical,
                callToNumber = callToNumber,
            )

            BookingVerticalSubAction(
                modifier = nonAniModifier,
                verticalSubAction = state.verticalSubAction
            )

            val productServiceInfo = state.serviceInfo
            // Same first-item check as in BookingCard, so the service info title and the price
            // card agree on whether the booking is a GarriVex pick.
            val garriVexDetail = state.bookingDetailInfo.verticalDetailInfos
                .firstOrNull() as? BookingState.VerticalInfoItem.GarriVexDetail
            // Only a GarriVex pick gets a title for the service info. Otherwise null is passed as
            // the title.
            val prefix = when {
                garriVexDetail != null
                        && garriVexDetail.isGarriVexPick -> {
                    stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_service_info_parking_season_ticket)
                }

                else -> {
                    null
                }
            }
            BookingServiceInfo(
                serviceInfo = productServiceInfo,
                title = prefix
            )
        }
        BookingToolbar(
            state = state.bookingToolbarInfo,
            scrollState = scrollState,
            onFinish = onFinish,
            onClickMore = onClickMore,
        )
        // The main action is aligned to the bottom of the Box and overlaps the end of the
        // scrolling content.
        BookingVerticalMainAction(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            verticalMainAction = state.verticalMainAction
        )

        // On a test server, the booking id and vertical code are printed over the top of the
        // screen.
        if (AppHolder.delegate.app.isTestServer()) {
            Text(
                modifier = Modifier.padding(start = 20.dp),
                text = "BookingId: ${state.bookingDefaultInfo.bookingId}, VerticalCode: ${state.bookingDefaultInfo.verticalCode}",
                color = DesignColorPalette.primary1,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Picks the breakdown text in this order: cancelled, then completed, then the wording for the
 * price type. A booking that is both cancelled and completed gets the cancelled text.
 */
@Composable
private fun getPriceDetailAnnotatedStr(bookingDetailInfo: BookingState): AnnotatedString {
    return when{
        bookingDetailInfo.isBookingCancelled -> {
            makePriceDetailAnnotatedStr(
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_fail),
                null,
                null
            )
        }
        bookingDetailInfo.isBookingCompleted -> {
            makePriceDetailAnnotatedStr(
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_default),
                null,
                null
            )
        }
        else -> {
            // In the open-booking case, all shared pieces and all four variants are built first,
            // with every string resource read, and only then is one variant chosen.
            val defaultSubStr =
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_available_prefix)
            val couponStr = stringResource(NaviVerticalStringIds.navi_vertical_coupon)
            val pointStr = stringResource(NaviVerticalStringIds.navi_vertical_point)
            val suffix1 =
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_available_suffix_1)
            val suffix2 =
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_available_suffix_2)

            val default = makePriceDetailAnnotatedStr(
                stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_price_detail_default),
                null,
                null
            )
            // A coupon alone uses the first suffix, while a point alone and coupon plus point both
            // use the second suffix.
            val couponStrString = makePriceDetailAnnotatedStr(defaultSubStr, couponStr, suffix1)
            val pointStrString = makePriceDetailAnnotatedStr(defaultSubStr, pointStr, suffix2)
            // For coupon plus point, the two labels are joined with ", " and bolded together as
            // one span.
            val couponPointStrString = makePriceDetailAnnotatedStr(
                defaultSubStr,
                "$couponStr, $pointStr",
                suffix2
            )

            // The when covers all four price types, so one of the prebuilt strings is always
            // returned.
            when (bookingDetailInfo.bookingPrice.type) {
                BookingState.BookingPrice.PriceType.COUPON -> {
                    couponStrString
                }

                BookingState.BookingPrice.PriceType.POINT -> {
                    pointStrString
                }

                BookingState.BookingPrice.PriceType.COUPON_POINT -> {
                    couponPointStrString
                }

                BookingState.BookingPrice.PriceType.DEFAULT -> {
                    default
                }
            }
        }
    }
}

/**
 * Builds the breakdown line: the prefix as plain text, then couponStr in bold primary1 if it is
 * non-null, then the suffix if it is non-null. For example, ("A", null, null) yields just "A" with
 * no styled span.
 */
@Composable
internal fun makePriceDetailAnnotatedStr(
    prefix: String,
    couponStr: String?,
    suffix: String?
) = buildAnnotatedString {
    append(prefix)
    if (couponStr != null) {
        withStyle(
            style = SpanStyle(
                color = DesignColorPalette.primary1,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(couponStr)
        }
    }
    suffix?.let { append(it) }
}
