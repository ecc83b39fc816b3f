/*
 * Draws one parking-lot row for the home list: a title with an optional walking time, a price
 * summary picked from the active filter and the lot's price data, an optional free-parking line,
 * tags and a square thumbnail. ParkingHomeCard lays out ItemTitle, ItemContents, ItemTags and an
 * AsyncImage side by side. ItemContents works out the label, description and price strings and
 * hands them to ItemContentsPrice and ItemContentsFreeParking. The row counts as focused when
 * selectedIndex equals index; focus tints the background and reports the lot through
 * onFocusedItem.
 */
package parking.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterState2
import app.parking.resources.ParkingColorIds
import app.parking.resources.ParkingStringIds
import timeformat.toHourString
import app.util2.FormatUtils
import app.util2.reduceLimit
import coil.compose.AsyncImage
import coil.request.ImageRequest
import parking3.ParkingLot
import vertical.common.compose.singleClickable

/**
 * Picks one of four pricing cases in a fixed order: season with partnership, season without
 * partnership, ticket item, then time-based. The first case that matches wins, so a lot whose case
 * lacks its data falls through to a later one.
 */
@Composable
fun ItemContents(
        modifier: Modifier,
        filter: FilterState2.Filter,
        isPartnership: Boolean,
        parkingLot: ParkingLot,
        freeParkingInfo: ParkingLot.FreeParkingInfo?
) {

    val context = LocalContext.current

    // Only the first price item is looked at; an empty priceItems list gives null here and turns
    // off the partnership-season and ticket cases.
    val isTicket = filter.isTicket()
    val priceItem = parkingLot.priceItems.firstOrNull()
    // A ticket filter forces isSeason to false, so season pricing never shows while tickets are
    // filtered.
    val isSeason = !isTicket && parkingLot.isSeason()
    val isTicketItem = priceItem?.isTicketItem() ?: false

    // Every branch below assigns all three values exactly once, which is how these uninitialised
    // vals compile.
    val name1: String
    val name2: String?
    val price: String

    // Partnership season pricing shows the first price item's extraPrice with no second line.
    if (isSeason && isPartnership && priceItem != null) {
        name1 = stringResource(NaviVerticalStringIds.navi_vertical_parking_season)
        name2 = null
        price = FormatUtils.toParkingPriceFormat(priceItem.extraPrice)
    } else if (isSeason && !isPartnership && parkingLot.monthlyPrice != null) {
        name1 = stringResource(NaviVerticalStringIds.navi_vertical_parking_season)
        name2 = null
        price = FormatUtils.toParkingPriceFormat(parkingLot.monthlyPrice)
    } else if (isTicketItem && priceItem != null) {
        // A missing displayName yields an empty label instead of null.
        name1 = priceItem.displayName?.reduceLimit(12, "...")
                ?: ""
        // basicDuration wins over estimatedParkingTime, which is read as hours and defaults to 0
        // when absent.
        val time = priceItem.basicDuration?.let { FormatUtils.toTimeFormat(it) }
                ?: (priceItem.estimatedParkingTime ?: 0).toHourString(context).toString()
        val basicPrice = priceItem.basicPrice?.let { FormatUtils.toParkingPriceFormat(it) }
                ?: FormatUtils.toParkingPriceFormat(priceItem.estimatedFieldPrice ?: 0)
        // Time and base price are joined with one space and passed as a single format argument.
        name2 = stringResource(
            NaviVerticalStringIds.navi_vertical_parking_item_ticket_desc,
            "$time $basicPrice"
        )
        price = FormatUtils.toParkingPriceFormat(priceItem.extraPrice)
    } else {
        // The time-based case labels the row with the filter's selected time in hours.
        name1 = filter.selectedTime.toHourString(context).toString()
        if (priceItem != null && isPartnership) {
            val time = priceItem.basicDuration?.let { FormatUtils.toTimeFormat(it) }
                    ?: (priceItem.estimatedParkingTime ?: 0).toHourString(context).toString()
            val basicPrice = priceItem.basicPrice?.let { FormatUtils.toParkingPriceFormat(it) }
                    ?: FormatUtils.toParkingPriceFormat(priceItem.estimatedFieldPrice ?: 0)
            name2 = stringResource(
                NaviVerticalStringIds.navi_vertical_parking_item_time_ticket_desc,
                "$time $basicPrice",
            )
            // The price scales with the selected time, e.g. selectedTime 3 and
            // estimatedParkingPrice 2000 give 6000 before formatting; a null rate gives 0.
            price = FormatUtils.toParkingPriceFormat(filter.selectedTime * (priceItem.estimatedParkingPrice ?: 0))
        } else if (parkingLot.fieldPriceItem?.basicDuration != null && parkingLot.fieldPriceItem.basicPrice != null) {
            name2 = stringResource(
                NaviVerticalStringIds.navi_vertical_parking_item_time_ticket_desc,
                "${FormatUtils.toTimeFormat(parkingLot.fieldPriceItem.basicDuration)} ${FormatUtils.toParkingPriceFormat(parkingLot.fieldPriceItem.basicPrice)}"
            )
            price = FormatUtils.toParkingPriceFormat(parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0)
        } else {
            // With no base description the row still shows a price, which formats 0 when the field
            // price or its estimate is missing.
            name2 = null
            price = FormatUtils.toParkingPriceFormat(parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // The price block always renders. The free-parking line only renders when freeParkingInfo
        // is non-null.
        ItemContentsPrice(
                Modifier.padding(top = 4.dp),
            name1,
            price,
            name2,
        )

        freeParkingInfo?.let { freeParking ->
            ItemContentsFreeParking(
                Modifier.padding(top = 4.dp),
                freeParking,
            )
        }
    }
}

/**
 * The place name and the middle string carry weight(1f, false), so they shrink and ellipsize
 * before the last, unweighted text. A Row measures unweighted children first, so the free-parking
 * value keeps its full width.
 */
@Composable
fun ItemContentsFreeParking(modifier: Modifier, freeParking: ParkingLot.FreeParkingInfo) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = freeParking.placeNameFull.reduceLimit(10, "..."),
            color = DesignColorPalette.neutral3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular,
            modifier = Modifier
                    .weight(1f, false)
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_free_parking_mid),
            color = DesignColorPalette.neutral3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular,
            modifier = Modifier
                    .weight(1f, false)
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = freeParking.freeParking,
            color = DesignColorPalette.neutral3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular
        )
    }
}

/**
 * The modifier goes to the inner Row, not the Column, so the caller's top padding sits above the
 * name/price line only.
 */
@Composable
fun ItemContentsPrice(modifier: Modifier, name: String, price: String, name2: String?) {
    Column(modifier = Modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = modifier.fillMaxWidth()
        ) {
            // The name is weighted and ellipsized while the price is unweighted, so on a narrow
            // row the name gets cut before the price.
            Text(
                text = name,
                color = DesignColorPalette.neutral1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body2Regular,
                modifier = Modifier
                        .weight(1f, false)
            )
            Spacer(Modifier.width(3.dp))
            Text(
                text = price,
                color = DesignColorPalette.neutral1,
                style = body2Regular
            )
        }

        // Both a null and an empty name2 skip the description line completely.
        name2?.let { text ->
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    color = DesignColorPalette.neutral2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body2Regular,
                )
            }
        }
    }
}

/**
 * The name may wrap to two lines and shrinks to make room for the walking time, which only shows
 * when timeOnWalk is non-null.
 */
@Composable
fun ItemTitle(modifier: Modifier, name: String, timeOnWalk: Int?) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = name,
            color = colorResource(ParkingColorIds.primary_3_pressed_parking),
            maxLines = 2,
            style = body1Regular,
            modifier = Modifier
                    .weight(1f, false)
        )

        if (timeOnWalk != null) {
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_time_on_walk, timeOnWalk.toString()),
                color = DesignColorPalette.neutral3,
                style = caption1Regular,
                modifier = Modifier
                        .padding(start = 3.dp, top = 3.dp)
            )
        }
    }
}

@Composable
fun ParkingHomeCard(
    modifier: Modifier = Modifier,
    filter: FilterState2.Filter,
    parkingLot: ParkingLot,
    selectedIndex: Int,
    index: Int,
    onFocusedItem: (ParkingLot) -> Unit,
    onSizeChanged: (IntSize) -> Unit,
    onClick: () -> Unit,
) {
    // Focus is not stored here; it is derived on each composition from the caller's selectedIndex.
    val isFocusedItem = (selectedIndex == index)
    // Keyed on isFocusedItem, so the callback fires once each time the row becomes focused, not on
    // every recomposition. A new parkingLot arriving while the row stays focused is not reported
    // again.
    LaunchedEffect(isFocusedItem) {
        if (isFocusedItem) {
            onFocusedItem.invoke(parkingLot)
        }
    }

    // onSizeChanged reports the measured size of the whole row, image and padding included.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
        modifier = modifier
                .fillMaxWidth()
                .background(
                    if (isFocusedItem) DesignColorPalette.primary6 else Color.White
                )
                .onSizeChanged(onSizeChanged)
                .singleClickable { onClick() },
    ) {
        // weight(1f) gives the text column all width left over after the 66dp thumbnail and its
        // padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 18.dp, end = 20.dp, bottom = 18.dp),
        ) {
            ItemTitle(
                    Modifier.padding(start = 4.dp),
                name = parkingLot.name,
                timeOnWalk = parkingLot.route?.timeOnWalk(),
            )

            ItemContents(
                    Modifier.padding(start = 4.dp),
                    filter = filter,
                    isPartnership = parkingLot.isPartnership,
                    parkingLot = parkingLot,
                    freeParkingInfo = parkingLot.freeParkingInfo,
            )

            ItemTags(
                    Modifier.padding(top = 4.dp),
                    parkingLot = parkingLot,
            )
        }

        // The request is rebuilt on each recomposition from the lot's thumbnail URL, with a
        // crossfade once loaded.
        val request = ImageRequest.Builder(LocalContext.current)
                .data(parkingLot.mainPhotoThumb)
                .crossfade(true)
                .build()

        // Coil shows the placeholder while loading and the fallback when the data is null, and
        // both use the same default drawable. The image is cropped to fill a 66dp square.
        AsyncImage(
            model = request,
            contentDescription = stringResource(ParkingStringIds.parking_content_description_parking_lot_main),
            placeholder = painterResource(id = DrawableIds.navi_im_66_default_none_01),
            fallback = painterResource(id = DrawableIds.navi_im_66_default_none_01),
            contentScale = ContentScale.Crop,
            modifier = Modifier
                    .padding(top = 18.dp, end = 20.dp)
                    .size(66.dp),
        )
    }
}

/**
 * Wraps the mock list in TDesignTheme so the design colours and typography resolve in the preview.
 */
@Preview(showBackground = false)
@Composable
fun ParkingHomeListItemPreview() {
    TDesignTheme {
        ParkingHomeCardPreviews.MockupParkingPickupList()
    }
}
