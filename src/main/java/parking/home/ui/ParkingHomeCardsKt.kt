/*
 * Builds the cards that list a parking lot's purchasable items on the parking home screen.
 * ParkingHomeItemCard takes one priced item and picks a card by its subtype. Season items and
 * ticket-type price items go through wrapper cards that work out badges, price strings and a sale
 * period, then pass plain strings to the shared TicketItemCard layout. Other price items and
 * non-partnership time items go to ParkingHomeTimeItemCard, which feeds TimeItemCard. The wrappers
 * own the click handling and the rounded, bordered frame, while the inner layouts only draw. The
 * private filter extensions at the end turn the filter's date into the day type used to pick an
 * opening-hours row.
 */
package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.design.typography.headlineBold
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterState2
import app.parking.filter.PriceItemBadge
import app.parking.tracking.ParkingEventTracker
import app.util2.FormatUtils
import compose.extension.singleClickable
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZonedDateTime
import parking3.ParkingLot
import app.util2.toParkingPriceFormat
import timeformat.toHourString
import ui.compose.screen.Shimmer
import vertical.common.compose.Badge
import vertical.common.compose.Max2LineTextWithContent

/**
 * Card for a lot that is not a partner but has a monthly price. It reuses TicketItemCard with no
 * badges, no period and no purchase button, so only the title and the monthly price are shown.
 */
@Composable
fun NonPartnershipSeasonItemCard(
    modifier: Modifier = Modifier,
    parkingLot: ParkingLot,
    onClick: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
) {
    Box(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(DesignColorPalette.primary2, RoundedCornerShape(10.dp))
            .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .singleClickable {
                // The lot is wrapped in a NonPartnershipSeasonItem so the click callback gets the
                // same (lot, TotalPriced) pair as every other card, even though the lot has no
                // item object of its own.
                onClick(parkingLot, ParkingLot.NonPartnershipSeasonItem(parkingLot))
            },
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // Because badges is null, the card can never be drawn as disabled. When monthlyPrice is
        // null the price is an empty string, and the headline Text is still laid out but shows
        // nothing.
        TicketItemCard(
            displayName = stringResource(NaviVerticalStringIds.navi_vertical_parking_season),
            badges = null,
            price = parkingLot.monthlyPrice?.toParkingPriceFormat() ?: "",
            originPrice = null,
            prefixText = null,
            periodTime = null,
            isPurchase = false,
            seasonItem = null,
            onClickSeasonItemWaiting = {},
        )
    }
}

/**
 * Sends one priced item to the card that draws it. Season items keep the waiting callback. Price
 * items split on isTicketItem(): ticket items get the clickable ticket card, and all other price
 * items get the time card, which has no click handler. Non-partnership season items and any other
 * subtype draw nothing here.
 */
@Composable
fun ParkingHomeItemCard(
    modifier: Modifier = Modifier,
    filter: FilterState2.Filter,
    parkingLot: ParkingLot,
    item: ParkingLot.TotalPriced,
    onClick: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit,
) {
    when (item) {
        is ParkingLot.SeasonItem -> {
            ParkingHomeSeasonItemCard(modifier, parkingLot, item, onClick, onClickSeasonItemWaiting)
        }

        is ParkingLot.PriceItem -> {
            // A price item that is not a ticket item is drawn as a time estimate. The selected
            // filter is passed along so the card can show the chosen duration and the matching
            // day's hours.
            if (item.isTicketItem()) ParkingHomePriceItemCard(modifier, parkingLot, item, onClick)
            else ParkingHomeTimeItemCard(modifier, filter, parkingLot, item)
        }

        is ParkingLot.NonPartnershipTimeItem -> {
            // 제휴가 아닌 주차장
            ParkingHomeTimeItemCard(modifier, filter, parkingLot, null)
        }

        is ParkingLot.NonPartnershipSeasonItem -> {}

        else -> {}
    }
}

/**
 * Ticket card for a partner lot's price item. It builds the badge list, a formatted price with an
 * optional struck-through original price, and a sale-hours line, then hands them to TicketItemCard
 * with the purchase button enabled.
 */
@Composable
fun ParkingHomePriceItemCard(
    modifier: Modifier = Modifier,
    parkingLot: ParkingLot,
    priceItem: ParkingLot.PriceItem,
    onClick: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
) {
    Box(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(DesignColorPalette.primary2, RoundedCornerShape(10.dp))
            .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .singleClickable {
                onClick(parkingLot, priceItem)
            },
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        val displayName = priceItem.displayName ?: ""
        // Sold out and coupon badges exclude each other. A sold-out lot gets only the sold-out
        // badge, and the coupon badge appears only for a lot that is not sold out and whose item
        // has a couponApplyPrice.
        val badges = buildList {
            if (parkingLot.isSoldOut) {
                add(
                    PriceItemBadge(
                        stringResource(NaviVerticalStringIds.navi_vertical_parking_soldout),
                        DesignColorPalette.primary5,
                        DesignColorPalette.primary5_1,
                        true
                    )
                )
            } else {
                if (priceItem.couponApplyPrice != null) {
                    add(
                        PriceItemBadge(
                            stringResource(NaviVerticalStringIds.navi_vertical_coupon),
                            DesignColorPalette.primary1,
                            DesignColorPalette.primary6,
                            false
                        )
                    )
                }
            }
        }
        val price = priceItem.extraPrice.toParkingPriceFormat()
        // A null original price becomes an empty string, which TicketItemCard treats as "no
        // original price" and does not draw the struck-through text.
        val originPrice = priceItem.originalPrice?.toParkingPriceFormat() ?: ""
        // Sale dates are formatted as "day,time" so the day part tells whether the sale ends on the next day
        val periodTime = if (!priceItem.saleStartAt.isNullOrEmpty() && !priceItem.saleEndAt.isNullOrEmpty()) {
            // Each result is split on the comma into [day, time]. The code then reads indexes 0
            // and 1, so it relies on the formatter following the "dd,HH:mm" pattern whenever it
            // does not return null.
            val startDate = FormatUtils.fromDbDateStringToFormatString(priceItem.saleStartAt, "dd,HH:mm")?.split(",")
            val endDate = FormatUtils.fromDbDateStringToFormatString(priceItem.saleEndAt, "dd,HH:mm")?.split(",")
            if (startDate != null && endDate != null) {
                // The sale counts as ending next day only when the day numbers differ and the end
                // time is not midnight. For example, a start of "14,22:00" and an end of
                // "15,02:00" give the next-day text built from "02:00". A start of "14,09:00" and
                // an end of "15,00:00" are not treated as next day.
                val isNextDay = startDate[0] != endDate[0] && endDate[1] != "00:00"
                val startTime = startDate[1]
                val endTime = if (isNextDay) {
                    stringResource(NaviVerticalStringIds.navi_vertical_parking_next_day, endDate[1])
                } else {
                    val time = endDate[1]
                    // Midnight is shown as the end of the same day. In the second example above,
                    // the line reads "09:00~24:00" instead of "09:00~00:00".
                    if (time == "00:00") "24:00" else time
                }
                stringResource(NaviVerticalStringIds.navi_vertical_parking_sale_time, "$startTime~$endTime")
            } else {
                // This branch is reached when either date string could not be formatted. It shows
                // the same "no sale time" text as when a date is missing.
                stringResource(NaviVerticalStringIds.navi_vertical_parking_no_sale_time)
            }
        } else {
            stringResource(NaviVerticalStringIds.navi_vertical_parking_no_sale_time)
        }
        TicketItemCard(
            displayName = displayName,
            badges = badges,
            price = price,
            originPrice = originPrice,
            prefixText = null,
            periodTime = periodTime,
            isPurchase = true,
            seasonItem = null,
            onClickSeasonItemWaiting = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ParkingHomePriceItemCardPreview() {
    MaterialTheme {

    }
}

/**
 * Ticket card for a season item. It adds badges for regular payment and coupons, a line built from
 * the regular-payment price, a validity range, and the waiting button area that TicketItemCard
 * draws for sold-out items.
 */
@Composable
fun ParkingHomeSeasonItemCard(
    modifier: Modifier = Modifier,
    parkingLot: ParkingLot,
    seasonItem: ParkingLot.SeasonItem,
    onClick: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit,
) {
    // The context is read once during composition because FormatUtils.toDateFormatString needs it
    // to format the start and end dates.
    val context = LocalContext.current
    Box(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(DesignColorPalette.primary2, RoundedCornerShape(10.dp))
            .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .singleClickable {
                onClick(parkingLot, seasonItem)
            },
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        val displayName = seasonItem.name
        // Badge order is the regular-payment badge first, then the coupon badge. When the item is
        // sold out, both are left out and only the sold-out badge is shown.
        val badges = buildList {
            if (seasonItem.soldout) {
                add(
                    PriceItemBadge(
                        stringResource(NaviVerticalStringIds.navi_vertical_parking_soldout),
                        DesignColorPalette.primary5,
                        DesignColorPalette.primary5_1,
                        true
                    )
                )
            } else {
                if (seasonItem.paymentType == ParkingLot.SeasonItem.PaymentType.REGULAR) {
                    add(
                        PriceItemBadge(
                            stringResource(NaviVerticalStringIds.navi_vertical_parking_season_regular),
                            DesignColorPalette.primary1,
                            DesignColorPalette.primary6,
                            false
                        )
                    )
                }
                if (seasonItem.availableCoupons) {
                    add(
                        PriceItemBadge(
                            stringResource(NaviVerticalStringIds.navi_vertical_coupon),
                            DesignColorPalette.primary1,
                            DesignColorPalette.primary6,
                            false
                        )
                    )
                }
            }
        }
        // The formatted price is reused in two places: as the headline price, and inside the
        // regular-payment text below it.
        val formatPrice = seasonItem.price.toParkingPriceFormat()
        TicketItemCard(
            displayName = displayName,
            price = formatPrice,
            originPrice = null,
            prefixText = if (seasonItem.paymentType == ParkingLot.SeasonItem.PaymentType.REGULAR) {
                // Only regular-payment items get this line under the price. For every other
                // payment type prefixText is null, and TicketItemCard leaves the line out.
                stringResource(
                    NaviVerticalStringIds.navi_vertical_parking_item_season_regular,
                    formatPrice
                )
            } else null,
            periodTime = stringResource(
                NaviVerticalStringIds.navi_vertical_parking_item_available_time,
                FormatUtils.toDateFormatString(seasonItem.startAt, context)
                    .plus("-")
                    .plus(FormatUtils.toDateFormatString(seasonItem.endAt, context))
            ),
            badges = badges,
            isPurchase = true,
            seasonItem = seasonItem,
            onClickSeasonItemWaiting = onClickSeasonItemWaiting,
        )
    }
}

/**
 * Shared layout for price and season tickets. On the left it shows the name with badges, the
 * price, an optional original price, an extra line and a period line. On the right it can show a
 * purchase button. Below that it can show the waiting area for a sold-out season item.
 */
@Composable
fun TicketItemCard(
    displayName: String,
    badges: List<PriceItemBadge>?,
    price: String,
    originPrice: String?,
    prefixText: String?,
    periodTime: String?,
    isPurchase: Boolean,
    seasonItem: ParkingLot.SeasonItem?,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit,
) {
    // A null badge list counts as enabled. If any badge has isDisable set, every text turns
    // neutral4 and the purchase button is hidden.
    val isDisable = badges?.any { it.isDisable } == true
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weight makes the text column take all the width the purchase button leaves, so
            // the button stays at the end of the row however long the name is.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Badges are passed as trailing content of the name text, so they follow the
                    // name within its two-line limit. A null or empty list adds no badges.
                    Max2LineTextWithContent(
                        modifier = Modifier.fillMaxWidth(),
                        text = displayName,
                        style = body1Regular,
                        color = if (isDisable.not()) {
                            DesignColorPalette.neutral1
                        } else {
                            DesignColorPalette.neutral4
                        },
                    ) {
                        badges?.takeIf { it.isNotEmpty() }?.forEach {
                            Badge(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .heightIn(min = 20.dp),
                                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                                text = it.text,
                                textStyle = caption2Bold,
                                contentColor = it.textColor,
                                backgroundColor = it.backgroundColor,
                                shape = RoundedCornerShape(2.dp)
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The price and original price use different text styles, so both are aligned
                    // by baseline to sit on one text line rather than being centred.
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = price,
                        color = if (isDisable.not()) {
                            DesignColorPalette.neutral1
                        } else {
                            DesignColorPalette.neutral4
                        },
                        style = headlineBold,
                    )
                    // Null and empty mean the same here. The ticket card passes "" when there is
                    // no original price, and the other callers pass null.
                    if (!originPrice.isNullOrEmpty()) {
                        Text(
                            modifier = Modifier
                                .alignByBaseline()
                                .padding(start = 6.dp),
                            text = originPrice,
                            color = if (isDisable.not()) {
                                DesignColorPalette.neutral3
                            } else {
                                DesignColorPalette.neutral4
                            },
                            textDecoration = TextDecoration.LineThrough,
                            style = body2Regular,
                        )
                    }
                }
                if (!prefixText.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = prefixText,
                        color = if (isDisable.not()) {
                            DesignColorPalette.neutral3
                        } else {
                            DesignColorPalette.neutral4
                        },
                        style = body2Regular,
                    )
                }
                if (!periodTime.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = periodTime,
                        color = if (isDisable.not()) {
                            DesignColorPalette.neutral2
                        } else {
                            DesignColorPalette.neutral4
                        },
                        style = body2Regular,
                    )
                }
            }
            // The purchase button needs both an item that can be bought and no disabling badge.
            // This means the non-partnership card and sold-out cards never show it.
            if (isPurchase && isDisable.not()) {
                Text(
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .background(
                            DesignColorPalette.t_flight,
                            RoundedCornerShape(6.dp)
                        )
                        .border(
                            1.dp, DesignColorPalette.neutral5,
                            RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_purchase),
                    color = DesignColorPalette.primary2,
                    style = body2Regular
                )
            }
        }
        // The waiting area is only shown for a season item that is sold out and has a waiting
        // state. Price tickets pass a null seasonItem and so never show it.
        if (seasonItem?.waitingState != null && seasonItem.soldout) {
            Spacer(modifier = Modifier.height(16.dp))
            // While the waiting state is NeedCheck, a 48 dp shimmer takes the space of the button,
            // so the card height barely changes once the state is known.
            if (seasonItem.waitingState is ParkingLot.SeasonItem.WaitingState.NeedCheck) {
                Shimmer(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp))
            } else {
                // This call sits in an effect keyed on the item, so it runs once per item shown
                // rather than on every recomposition of this branch.
                LaunchedEffect(seasonItem) {
                    ParkingEventTracker.sendShowGarriVexWaitingButton(seasonItem)
                }
                // The background depends on the state: primary2 when waiting is available,
                // primary6 for any other resolved state. The click lambda is remembered on the
                // callback and the item, so the same instance is passed to singleClickable,
                // together with a 500 ms throttle value, across recompositions.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .background(
                            if (seasonItem.waitingState is ParkingLot.SeasonItem.WaitingState.WaitingAvailable) {
                                DesignColorPalette.primary2
                            } else {
                                DesignColorPalette.primary6
                            },
                            RoundedCornerShape(4.dp)
                        )
                        .border(
                            1.dp,
                            DesignColorPalette.t_flight,
                            RoundedCornerShape(4.dp)
                        )
                        .singleClickable(throttleMillis = 500L, onClick = remember(onClickSeasonItemWaiting, seasonItem) {
                            { onClickSeasonItemWaiting(seasonItem) }
                        })
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    Image(
                        painterResource(DrawableIds.navi_img_24_bell_on),
                        null,
                        modifier = Modifier.size(24.dp),
                    )
                    // The label follows the same split as the background: the "available" text for
                    // WaitingAvailable and the "registered" text for every other state except
                    // NeedCheck.
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = stringResource(if (seasonItem.waitingState is ParkingLot.SeasonItem.WaitingState.WaitingAvailable) NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_available else NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_registered),
                        color = DesignColorPalette.primary1,
                        textAlign = TextAlign.Center,
                        style = body1Regular,
                    )
                }
            }
            // This bottom spacer is inside the waiting branch, so it adds space only when the
            // waiting area is drawn.
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

/**
 * Time-estimate card, used both for a partner lot's non-ticket price item and for a
 * non-partnership lot (priceItem is null). It has no background, border or click handler, unlike
 * the ticket cards.
 */
@Composable
fun ParkingHomeTimeItemCard(
    modifier: Modifier = Modifier,
    filter: FilterState2.Filter,
    parkingLot: ParkingLot,
    priceItem: ParkingLot.PriceItem?
) {
    val context = LocalContext.current

    // The top padding is smaller when priceItem is null, which is the non-partnership case: 8 dp
    // instead of 16 dp. The bottom padding is 16 dp either way.
    Box(
        modifier = modifier
            .padding(top = if (priceItem != null) 16.dp else 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp)),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // The price comes from the item's estimate, falls back to the lot's field price item, and
        // ends at 0, so a formatted zero is shown rather than nothing. The hours line uses the
        // first timetable row whose day type matches the filter and whose from and to are both
        // set. If no row matches, it shows the "no sale time" text. The monthly price row is only
        // offered for non-partnership lots that are season lots, and it is dropped when
        // monthlyPrice is null.
        TimeItemCard(
            displayName = filter.selectedTime.toHourString(context).toString(),
            price = (if (priceItem != null) {
                priceItem.estimatedParkingPrice ?: 0
            } else {
                parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0
            }).toParkingPriceFormat(),
            periodTime = parkingLot.timeTables.firstOrNull { it.dayType == filter.dayType() && !it.timeFrom.isNullOrEmpty() && !it.timeTo.isNullOrEmpty() }
                ?.let { stringResource(NaviVerticalStringIds.navi_vertical_parking_sale_time, "${it.timeFrom}~${it.timeTo}") }
                ?: stringResource(NaviVerticalStringIds.navi_vertical_parking_no_sale_time),
            couponCardPrice =
            if (parkingLot.isPartnership) null
            else if (parkingLot.isSeason()) parkingLot.monthlyPrice?.toParkingPriceFormat()
            else null,
            isDisplayCouponTitle = priceItem?.couponApplyPrice != null
        )
    }
}

/**
 * Draws the time estimate as a fixed title, an optional coupon line, the duration with its price,
 * an optional monthly price row and an optional hours line.
 */
@Composable
fun TimeItemCard(
    isDisplayCouponTitle: Boolean,
    displayName: String,
    price: String,
    couponCardPrice: String?,
    periodTime: String?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_time_ticket_info),
            color = DesignColorPalette.neutral1,
            style = body1Bold
        )
        // The coupon line appears only when the caller found a couponApplyPrice on the item. The
        // duration row below then uses 6 dp of top padding instead of 10 dp, so the total gap
        // stays close.
        if (isDisplayCouponTitle) {
            Row(
                modifier = Modifier
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painterResource(DrawableIds.navi_ic_24_coupon_blue_fill),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                )
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_time_ticket_coupon),
                    color = DesignColorPalette.primary1,
                    style = body2Bold,
                )
            }
        }
        Row(
            modifier = Modifier
                .padding(top = if (isDisplayCouponTitle) 6.dp else 10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_time_ticket_mid, displayName),
                color = DesignColorPalette.neutral1,
                style = body1Regular
            )
            Text(
                text = price,
                color = DesignColorPalette.neutral1,
                style = headlineBold
            )
        }
        // A null couponCardPrice leaves this row out entirely. A non-null value is shown as given,
        // with no empty check.
        couponCardPrice?.let {
            Row(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The title is joined from two strings, and only the second part is coloured
                // primary1. The rest uses the Text colour neutral1.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(NaviVerticalStringIds.navi_vertical_parking_home_non_partner_ship_monthly_price_title))
                        withStyle(
                            SpanStyle(
                                color = DesignColorPalette.primary1,
                            )
                        ) {
                            append(stringResource(NaviVerticalStringIds.navi_vertical_parking_home_non_partner_ship_monthly_price_title2))
                        }
                    },
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
                Text(
                    text = couponCardPrice,
                    color = DesignColorPalette.neutral1,
                    style = headlineBold
                )
            }
        }
        if (!periodTime.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(top = 6.dp),
                text = periodTime,
                color = DesignColorPalette.neutral2,
                style = body2Regular,
            )
        }
    }
}


// Day index of the filter date (today when unset): Sunday 1, Saturday 7, other days 2
private fun FilterState2.Filter.weekdayIndex(): Int = when ((date ?: ZonedDateTime.now()).dayOfWeek) {
    DayOfWeek.SATURDAY -> 7
    DayOfWeek.SUNDAY -> 1
    else -> 2
}

/**
 * Works through weekdayIndex. For example, a Saturday filter date gives 7, which maps to SATURDAY,
 * and a Wednesday gives 2, which maps to NORMAL.
 */
private fun FilterState2.Filter.dayType(): ParkingLot.DayType = when (weekdayIndex()) {
    7 -> ParkingLot.DayType.SATURDAY
    1 -> ParkingLot.DayType.SUNDAY
    else -> ParkingLot.DayType.NORMAL
}
