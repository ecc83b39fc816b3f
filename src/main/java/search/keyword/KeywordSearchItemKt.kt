/*
 * Renders one keyword-search result row in Jetpack Compose and a small badge chip and a one-line
 * detail text that the row uses. KeywordSearchItem casts the incoming PoiItem to PoiItem.Poi. When
 * the cast succeeds it draws badges, saved count, tags and a category-specific description.
 * Otherwise those parts are skipped and only the title, distance, route button and address come
 * from the base item. Taps and long presses on the title and clicks on the route button go to the
 * caller through the lambda parameters. KeywordResultItemDesc picks its text from the POI category
 * and the station attribute data.
 */
package search.keyword

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.ColorRes
import ui.compose.screen.FlowRow
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Regular
import app.guide.DestinationButtonType
import app.place.PlaceInfo
import app.search2.PlaceCategory2
import app.search2.PoiItem
import app.search2.StationAttribute
import app.toast.toTextDp
import app.ui.lambdas.AddressText
import app.ui.lambdas.DistanceText
import app.ui.lambdas.RouteButton
import app.ui.lambdas.SavedCountText
import app.ui.lambdas.Separator
import app.ui.lambdas.Title
import app.util2.FormatUtils

/**
 * Builds the result row: a badge line, the title, the distance and saved-count line, an optional
 * route button on the right, then the description, the address and the tag chips. selected is
 * passed to Title, and searchPageType drives both the distance text and the route button type.
 */
@Composable
fun KeywordSearchItem(
    item: PoiItem,
    selected: Boolean,
    showRouteButton: Boolean,
    searchPageType: DestinationButtonType,
    onLongClickItem: () -> Unit,
    onClickTitle: () -> Unit,
    onClickRoute: (PlaceInfo) -> Unit
) {

    // Only the Poi subtype carries badges, tags, count, poiType and attribute, so every later use
    // of poiItem is null-safe. For other subtypes those sections simply do not appear.
    val poiItem = item as? PoiItem.Poi
    val placeBadges = poiItem?.badges
    val tags = poiItem?.tags

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)) {
                // The badge FlowRow is drawn only when there is at least one server badge or a
                // parking benefit. A null badge list and an empty one both hide it unless
                // isParkingBenefit is true.
                if (placeBadges.isNullOrEmpty().not() || item.isParkingBenefit) {
                    FlowRow(
                            modifier = Modifier.padding(bottom = 6.dp),
                            verticalSpacing = 4.dp,
                            singleLine = false) {
                        placeBadges?.forEach {
                            KeywordBadgeItemView(
                                    text = it,
                                    backgroundColor = colorResource(id = ColorRes.t_service),
                                    textColor = DesignColorPalette.primary4,
                                    fontSize = 9.toTextDp(),
                                    modifier = Modifier.padding(start = 4.dp, end = 4.dp, top = 0.5.dp, bottom = 1.dp))
                        }
                        // The parking-benefit chip is added after any server badges, so it always
                        // comes last in the row, and it uses its own fixed label and colours.
                        if (item.isParkingBenefit) {
                            KeywordBadgeItemView(
                                    text = "방문할인",
                                    backgroundColor = colorResource(id = ColorRes.t_flight),
                                    textColor = Color.White,
                                    fontSize = 9.toTextDp(),
                                    modifier = Modifier.padding(start = 4.dp, end = 4.dp, top = 0.5.dp, bottom = 1.dp))
                        }
                    }
                }

                Row(modifier = Modifier.wrapContentWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                    //--- 이름, 저장, 상세 정보, 경로 ---//
                    Title(
                        Modifier
                            .pointerInput(item.hashCode()) {
                                detectTapGestures(
                                    onLongPress = { onLongClickItem() },
                                    onTap = { onClickTitle() }
                                )
                            }
                            .semantics(false) {
                                role = Role.Button
                                contentDescription = "${item.name}장소 상세화면으로 이동"
                            },
                        item.hasPlaceDetail(),
                        null,
                        item.name,
                        16.sp,
                        selected
                    )

                }

                // An intrinsic max height gives the row a fixed height from its tallest text, so
                // the separator's fillMaxHeight stretches to that height instead of collapsing.
                Row(modifier = Modifier
                    .padding(top = 4.dp)
                    .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {

                    // The page type turns the raw distance into display text, so the same item can
                    // show its distance differently depending on which search page is hosting it.
                    val distanceTxt = searchPageType.getDistanceString(item.distance)
                    DistanceText(distanceTxt.toString(), DesignColorPalette.neutral2)

                    // The separator and saved count appear only when count is non-null. The count
                    // is truncated to Int before it is number-formatted.
                    poiItem?.count?.let { count ->
                        Separator(Modifier
                            .fillMaxHeight()
                            .padding(vertical = 4.dp, horizontal = 6.dp))
                        SavedCountText("저장 ${FormatUtils.toNumberFormatStr(count.toInt())}", DesignColorPalette.neutral2)
                    }
                }
            }

            if (showRouteButton) {
                RouteButton(
                        modifier = Modifier
                            .widthIn(min = 64.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .clickable(onClick = { onClickRoute(item.routeInfo) }), type = searchPageType)
            }
        }


        // For a non-Poi item both arguments are null, and KeywordResultItemDesc then returns
        // without drawing anything.
        KeywordResultItemDesc(
                poiType = poiItem?.poiType,
                attribute = poiItem?.attribute
        )

//    ///--주소
        AddressText(Modifier.padding(top = 0.dp), item.addressString)
    // Tag chips use smaller grey styling than the badges and wrap over several lines. A null tag
    // list skips the FlowRow, while an empty list draws an empty one.
    if (tags != null) {
        FlowRow(
                modifier = Modifier.padding(top = 8.dp),
                verticalSpacing = 4.dp,
                singleLine = false) {
            tags.forEach {
                KeywordBadgeItemView(
                        text = it,
                        backgroundColor = colorResource(id = ColorRes.neutral6),
                        textColor = colorResource(id = ColorRes.neutral3),
                        fontSize = 10.toTextDp(),
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp, top = 2.5.dp, bottom = 3.dp))
            }
        }
    }



}

@Preview(showSystemUi = true)
@Composable
fun KeywordSearchItemPreview() {
    TDesignThemeProvider.TDesignTheme {
    }
}

/**
 * Draws one flat chip with 2dp corners. The caller's modifier sets the inner padding around the
 * bold text, so the badge and tag callers can size their chips differently.
 */
@Composable
private fun KeywordBadgeItemView(text: String, backgroundColor: Color, textColor: Color, fontSize: TextUnit, modifier: Modifier) {
    Card(shape = RoundedCornerShape(2.dp), backgroundColor = backgroundColor, elevation = 0.dp) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Shows at most one single-line, ellipsized description chosen by poiType. Every branch draws
 * nothing when its data is missing.
 */
@Composable
private fun KeywordResultItemDesc(modifier: Modifier = Modifier, poiType: PlaceCategory2?, attribute: StationAttribute?) {

    // Without attribute data no branch has anything to show, so no Row is emitted at all.
    if (attribute == null)
        return

    Row(modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {

        when (poiType) {
            PlaceCategory2.PARKING_LOT -> {
                val parkingInfo = attribute?.parkingInfo
                val freeParkingTxt = parkingInfo?.freeParkingInfoList?.getOrNull(0)?.freeParkingInfoTxt
                val parkingFeeStr = parkingInfo?.toAttributeStr()
                // The first match wins: valet info first, then the first free-parking entry's
                // text, then the fee string with a fixed prefix. If all are null or empty, no Text
                // is drawn.
                val text = when  {
                    attribute?.valetInfo != null -> attribute.valetInfo.toDisplayTxt()
                    freeParkingTxt.isNullOrEmpty().not() -> freeParkingTxt
                    parkingFeeStr.isNullOrEmpty().not() -> "기본 $parkingFeeStr"
                    else -> null
                }
                if (text != null) {
                    Text(
                            text = text,
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1)
                }
            }
            PlaceCategory2.GAS_STATION -> {
                val fuelPriceInfo = attribute?.fuelPriceInfo

                if (fuelPriceInfo != null) {

                    // Starts with the brand name, then adds a " · " segment for gasoline, diesel
                    // and premium, in that order. A price is added only when it is non-null and
                    // formats to non-null. For example, a brand with only diesel set gives brand,
                    // separator and the diesel label with its formatted price.
                    val text = buildString {
                        append(fuelPriceInfo.brandName)
                        fuelPriceInfo.gasoline?.let { value ->
                            val gasoline = FormatUtils.toFuelPriceFormat(value)
                            if (gasoline != null) {
                                append(" · ")
                                append("휘 $gasoline")
                            }
                        }

                        fuelPriceInfo.diesel?.let { value ->
                            val diesel = FormatUtils.toFuelPriceFormat(value)
                            if (diesel != null) {
                                append(" · ")
                                append("경 $diesel")
                            }
                        }

                        fuelPriceInfo.premiumGasoline?.let { value ->
                            val gasoline = FormatUtils.toFuelPriceFormat(value)
                            if (gasoline != null) {
                                append(" · ")
                                append("고 $gasoline")
                            }
                        }
                    }

                    Text(
                            text = text,
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1)
                }
            }

            PlaceCategory2.LPG_STATION -> {
                // The LPG text is shown only when an lpg price exists. The text is the brand, a
                // separator and the LPG label with the formatted price.
                attribute?.fuelPriceInfo?.lpg?.let {
                    val text = buildString {
                        append(attribute?.fuelPriceInfo?.brandName)
                        append(" · ")
                        append("LPG ${attribute?.fuelPriceInfo?.lpg?.let { lpg -> FormatUtils.toFuelPriceFormat(lpg) }}")
                    }

                    Text(
                            text = text,
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1)
                } ?: run {
                    // An LPG station with no lpg price falls back to the operating-time display
                    // name, the same text the default branch uses.
                    val showStr = attribute?.opTimeInfo?.displayName
                    if (showStr != null) {
                        Text(
                                text = showStr,
                                color = DesignColorPalette.neutral3,
                                style = body2Regular,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1)
                    }
                }
            }
            PlaceCategory2.EV_STATION -> {
                val chargerInfo = attribute?.chargerSummary
                if (chargerInfo != null) {
                    val rapidTotal = chargerInfo.rapidTotal
                    val rapidAvailable = chargerInfo.rapidAvailable
                    val slowTotal = chargerInfo.slowTotal
                    val slowAvailable = chargerInfo.slowAvailable

                    // Starts with the operator name. A slow or rapid segment is added only when
                    // that charger type's total is above zero, and it shows the available count.
                    // For example, operator X with 2 slow chargers (1 free), 0 rapid chargers and
                    // connectors A and B gives "X", a separator, the slow label with 1, then
                    // "(A/B)".
                    val str = buildString {
                        append(chargerInfo.opName)
                        if (slowTotal > 0) {
                            append(" · ")
                            append("완속 ${slowAvailable}대 가능 ")
                        }
                        if (rapidTotal > 0) {
                            append(" · ")
                            append("급속 ${rapidAvailable}대 가능 ")
                        }
                        // This inner buildString has its own receiver, so its appends build only
                        // the connector list. The names are joined by "/" with none after the last
                        // index and wrapped in parentheses. The result is appended to the outer
                        // text only when it is non-empty, meaning at least one connector name
                        // exists.
                        buildString {
                            if (chargerInfo.connectorTypeNameSet.isNotEmpty()) {
                                append("(")
                                chargerInfo.connectorTypeNameSet.forEachIndexed { index, s ->
                                    append(s)
                                    if (index != chargerInfo.connectorTypeNameSet.size - 1) {
                                        append("/")
                                    }
                                }
                                append(")")
                            }
                        }.let { nameStr ->
                            if (nameStr.isNotEmpty()) {
                                append(nameStr)
                            }
                        }
                    }

                    Text(
                        text = str,
                        color = DesignColorPalette.neutral3,
                        style = body2Regular,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1)
                }
            }
            else -> {
                // Every other category, including a null poiType, shows the operating-time display
                // name if one is present.
                val showStr = attribute?.opTimeInfo?.displayName
                if (showStr != null) {
                    Text(
                            text = showStr,
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1)
                }
            }
        }
    }
}
