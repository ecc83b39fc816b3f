package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import api.response.PlaceResp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.guide.model.CarFuelType
import app.guide.model.toConnectorTypeText
import app.lab.FuelType
import app.search2.PlaceCategory2
import app.search2.StationAttribute
import app.search2.StoreStatus
import app.util2.FormatUtils

/**
 * Lays out the attributes for one place in a horizontal Row, picking the sub-composables by
 * category; fuelType only affects which price badge is highlighted, and connectorTypeList only
 * affects which EV connectors are coloured.
 */
@Composable
internal fun AttributeContent(
    modifier: Modifier = Modifier,
    category: PlaceCategory2?,
    attribute: StationAttribute?,
    fuelType: FuelType,
    connectorTypeList: List<CarFuelType.ChargerConnectorType>?,
) {
    // Without both a category and an attribute there is nothing to choose or show, so not even the
    // empty Row is emitted.
    if (category == null || attribute == null) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every category not named below falls to the else branch, which stacks opening hours,
        // parking and valet vertically instead of laying them side by side.
        when(category) {
            PlaceCategory2.PARKING_LOT -> {
                // In this branch ParkingLotInfo and ValetInfo are direct children of the Row, so
                // the parking column and the valet text sit next to each other horizontally.
                ParkingLotInfo(
                    parkingInfo = attribute.parkingInfo,
                    showFreeParking = true,
                )
                // Emits nothing when valetInfo is null, leaving only the parking column in the
                // Row.
                ValetInfo(
                    valetInfo = attribute.valetInfo
                )
            }
            PlaceCategory2.GAS_STATION -> {
                // Passes the whole price record; GasStationInfo itself decides which of its prices
                // to show and which to highlight.
                GasStationInfo(
                    fuelPriceInfo = attribute.fuelPriceInfo,
                    fuelType = fuelType
                )
            }
            PlaceCategory2.LPG_STATION -> {
                // Only the lpg price is read here, so a station with gasoline prices but no lpg
                // value shows nothing in this branch.
                LpgStationInfo(
                    fuelPriceInfo = attribute.fuelPriceInfo,
                    fuelType = fuelType
                )
            }
            PlaceCategory2.EV_STATION -> {
                // A null list becomes empty, which means no connector matches in EvStationInfo and
                // every connector is drawn in the neutral colour.
                EvStationInfo(
                    chargerSummary = attribute.chargerSummary,
                    connectorTypeList = connectorTypeList ?: emptyList()
                )
            }
            PlaceCategory2.CAR_WASH,
            PlaceCategory2.AUTO_REPAIR_SHOP -> {
                // These two categories show only the opening-hours line, even if the attribute
                // carries parking or valet data.
                OpenTimeInfo(attribute.opTimeInfo)
            }
            else -> {
                // The Column puts each present part on its own line; any part whose data is null
                // simply leaves no gap.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shown first so hours appear above parking and valet in the stacked layout.
                    OpenTimeInfo(attribute.opTimeInfo)
                    // showFreeParking is false here, so only the general parking text appears and
                    // the free-parking line is suppressed.
                    ParkingLotInfo(
                        parkingInfo = attribute.parkingInfo,
                        showFreeParking = false,
                    )
                    ValetInfo(
                        valetInfo = attribute.valetInfo,
                    )
                }
            }
        }
    }
}

/**
 * Shows the opening-hours display text on one line, truncated with an ellipsis.
 */
@Composable
private fun OpenTimeInfo(
    opTimeInfo: StationAttribute.OPTimeInfo?,
) {
    // Nothing is drawn when either the whole info or its displayName is null.
    if (opTimeInfo == null) return

    opTimeInfo.displayName?.let { openTimeStr ->
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = openTimeStr,
            color = DesignColorPalette.neutral3,
            style = body2Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Shows the three fuel price badges in a Row whenever a price record exists.
 */
@Composable
private fun GasStationInfo(
    fuelPriceInfo: StationAttribute.FuelPriceInfo?,
    fuelType: FuelType,
) {
    // Only a missing record hides the row; individual missing prices are replaced by 0 below, so
    // all three badges still appear.
    if (fuelPriceInfo == null) return

    Row(
        modifier = Modifier.padding(top = 2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Exactly one badge is highlighted when fuelType is one of these three types; for example
        // fuelType Diesel colours only the second badge primary1 and leaves the others neutral3.
        PriceInfoText(
            label = "휘",
            value = FormatUtils.toFuelPriceFormat(fuelPriceInfo.gasoline ?: 0),
            highlighted = fuelType == FuelType.Gasoline,
        )
        // The 8dp start padding goes on the label badge, separating each badge from the previous
        // value; the first badge has none.
        PriceInfoText(
            modifier = Modifier.padding(start = 8.dp),
            label = "경",
            value = FormatUtils.toFuelPriceFormat(fuelPriceInfo.diesel ?: 0),
            highlighted = fuelType == FuelType.Diesel,
        )
        PriceInfoText(
            modifier = Modifier.padding(start = 8.dp),
            label = "고",
            value = FormatUtils.toFuelPriceFormat(fuelPriceInfo.premiumGasoline ?: 0),
            highlighted = fuelType == FuelType.PremiumGasoline,
        )
    }

}

/**
 * Shows a single LPG price badge, but only when the lpg price itself is non-null, unlike
 * GasStationInfo which substitutes 0.
 */
@Composable
private fun LpgStationInfo(
    fuelPriceInfo: StationAttribute.FuelPriceInfo?,
    fuelType: FuelType,
) {
    if (fuelPriceInfo == null) return

    // The Row is created inside let, so a null lpg price leaves no padding or empty Row behind.
    fuelPriceInfo.lpg?.let { lpgPrice ->
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PriceInfoText(
                label = "LPG",
                value = FormatUtils.toFuelPriceFormat(lpgPrice),
                highlighted = fuelType == FuelType.LPG,
            )
        }
    }
}

/**
 * Emits two sibling nodes, a label badge and a value text, straight into the caller's layout with
 * no wrapping container, so callers place it inside a Row to keep them on one line.
 */
@Composable
private fun PriceInfoText(
    modifier: Modifier = Modifier,
    highlighted: Boolean,
    label: String,
    value: String?,
) {
    // The same colour is used for the badge fill and the value text, so highlighting changes both
    // together.
    val backgroundColor = if (highlighted) DesignColorPalette.primary1 else DesignColorPalette.neutral3

    // A null value suppresses the label badge too, so a badge never appears without its value.
    value?.let {
        // The caller's modifier applies only to this badge, not to the value text after it.
        Row(
            modifier = modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(2.dp),
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // White label on the coloured fill; the uneven padding gives the badge its inner
            // spacing.
            Text(
                modifier = Modifier.padding(start = 3.dp, top = 1.dp, end = 3.dp, bottom = 2.dp),
                text = label,
                color = Color.White,
                style = caption2Bold,
            )
        }

        // The value follows the badge with 2dp spacing and is cut to one line.
        Text(
            modifier = Modifier.padding(start = 2.dp),
            text = it,
            color = backgroundColor,
            style = body2Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Shows an operator and connector line, then rapid and slow charger availability badges, in a
 * Column.
 */
@Composable
internal fun EvStationInfo(
    chargerSummary: StationAttribute.ChargerSummary?,
    connectorTypeList: List<CarFuelType.ChargerConnectorType>,
) {
    // A null summary emits nothing, not even the padded Column.
    chargerSummary ?: return

    Column(
        modifier = Modifier.padding(top = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val connectorTypeSet = chargerSummary.connectorTypeSet

        // Builds text of the form operator, separator, then connectors joined by slashes; for a
        // set of three connectors where only the second appears in connectorTypeList, the result
        // is operator · A/B/C with only B in primary1.
        val annotatedStr = buildAnnotatedString {
            append(chargerSummary.opName)
            // The separator is only added when at least one connector follows, so a summary with
            // no connectors shows just the operator name.
            if (connectorTypeSet.isNotEmpty()) append(" · ")
            for ((j, connectorType) in connectorTypeSet.withIndex()) {
                // Tracks whether the connector was already appended in the highlighted style, so
                // each connector is written exactly once.
                var isFound = false
                for (connectorTypeItem in connectorTypeList) {
                    val itemType = connectorTypeItem.name
                    // Matching compares the list entry's name with the set element; break stops at
                    // the first match so duplicates in the list cannot append the connector twice.
                    if (itemType == connectorType) {
                        isFound = true
                        withStyle(style = SpanStyle(color = DesignColorPalette.primary1)) {
                            append(connectorType.toConnectorTypeText())
                        }
                        break
                    }
                }
                if (!isFound) append(connectorType.toConnectorTypeText())
                // Appends a slash after every connector except the last, using the index from
                // withIndex.
                if (j != connectorTypeSet.size - 1) append("/")
            }
        }

        Text(
            text = annotatedStr,
            color = DesignColorPalette.neutral3,
            style = body2Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A total above 0 decides whether a badge is shown; the available count decides only
            // its colour.
            val rapidTotal = chargerSummary.rapidTotal
            val rapidAvailable = chargerSummary.rapidAvailable
            val slowTotal = chargerSummary.slowTotal
            val slowAvailable = chargerSummary.slowAvailable

            // Both texts are the available count followed by a fixed suffix; for rapidAvailable 3
            // the value starts with 3.
            val rapidStr = "${rapidAvailable}대 가능"
            val slowStr = "${slowAvailable}대 가능"

            // For example rapidTotal 4 and rapidAvailable 0 still shows the rapid badge, but in
            // neutral3 because nothing is available.
            if (rapidTotal > 0) {
                PriceInfoText(
                    label = "급",
                    value = rapidStr,
                    highlighted = rapidAvailable > 0,
                )
                // The spacer sits only after the rapid badge, so when there are no rapid chargers
                // the slow badge starts at the row's left edge.
                Spacer(Modifier.width(8.dp))
            }
            if (slowTotal > 0) {
                PriceInfoText(
                    label = "완",
                    value = slowStr,
                    highlighted = slowAvailable > 0,
                )
            }
        }
    }
}

/**
 * Shows the formatted parking text and, when showFreeParking is true, the first free-parking text
 * in the highlight colour, stacked in a Column.
 */
@Composable
private fun ParkingLotInfo(
    parkingInfo: StationAttribute.ParkingInfo?,
    showFreeParking: Boolean,
) {
    parkingInfo ?: return

    // toAttributeStr is computed once and checked for emptiness, so an empty result draws no text
    // and no padding.
    val attributeStr = parkingInfo.toAttributeStr()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (attributeStr.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = attributeStr,
                color = DesignColorPalette.neutral3,
                style = body2Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        if (showFreeParking) {
            // Only the first free-parking entry is used; getOrNull(0) makes an empty list behave
            // like a null one, and either case, or a null text, draws nothing.
            parkingInfo.freeParkingInfoList?.getOrNull(0)?.freeParkingInfoTxt?.let { freeParkingInfoTxt ->
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = freeParkingInfoTxt,
                    color = DesignColorPalette.primary1,
                    style = body2Regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Shows the valet summary produced by toDisplayTxt on a single truncated line.
 */
@Composable
private fun ValetInfo(
    valetInfo: StationAttribute.ValetInfo?,
) {
    valetInfo ?: return

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = valetInfo.toDisplayTxt(),
            color = DesignColorPalette.neutral3,
            style = body2Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}


/**
 * Previews the parking-lot branch, so the parking column and any valet text appear side by side
 * with free-parking text enabled.
 */
@Preview
@Composable
internal fun ParkingAttributePreview() {
    TDesignTheme {
        AttributeContent(
            attribute = getDummyAttribute(PlaceCategory2.PARKING_LOT).toDomain(FuelType.Gasoline),
            category = PlaceCategory2.PARKING_LOT,
            fuelType = FuelType.Gasoline,
            connectorTypeList = emptyList()
        )
    }
}

/**
 * Uses FuelType.Gasoline, so the first price badge is the highlighted one in this preview.
 */
@Preview
@Composable
internal fun FuelAttributePreview() {
    TDesignTheme {
        AttributeContent(
            attribute = getDummyAttribute(PlaceCategory2.GAS_STATION).toDomain(FuelType.Gasoline),
            category = PlaceCategory2.GAS_STATION,
            fuelType = FuelType.Gasoline,
            connectorTypeList = emptyList()
        )
    }
}

@Preview
@Composable
internal fun OPTimePreview() {
    TDesignTheme {
        // COMMON has no branch of its own above, so this previews the stacked else layout.
        AttributeContent(
            attribute = getDummyAttribute(PlaceCategory2.COMMON).toDomain(FuelType.Gasoline),
            category = PlaceCategory2.COMMON,
            fuelType = FuelType.Gasoline,
            connectorTypeList = emptyList()
        )
    }
}

/**
 * Returns a fixed sample response for each category, used only as preview input; several branches
 * share the same parking data and differ in whether hours, a thumbnail or fuel data are included.
 */
fun getDummyAttribute(type: PlaceCategory2): PlaceResp.PoiResp.AttributeResp {
    // Branches are keyed by the category's declaration order.
    return when(type.ordinal) {
        // Every field is left at its constructor default, which previews how the attribute renders
        // with no data set.
        10 -> {
            PlaceResp.PoiResp.AttributeResp(

            )
        }
        13 -> {
            PlaceResp.PoiResp.AttributeResp(
                parkingInfo = PlaceResp.PoiResp.AttributeResp.ParkingInfoResp(
                    100,
                    300,
                    listOf(
                        PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.FreeParkingInfoResp(
                            "커피빈",
                            "주차장",
                            120,
                            "RATE",
                            4000,
                            30
                        )
                    ),
                    PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.ParkingChargeInfoResp(30, 400),
                    emptyList()
                )
            )
        }
        // These categories get opening hours plus parking data with one free-parking entry.
        1, 5, 8, 12, 15, 16 -> {
            PlaceResp.PoiResp.AttributeResp(
                opTimeInfo = PlaceResp.PoiResp.AttributeResp.OpenHourInfoResp("영업전 · 12:00 오픈", StoreStatus.OPEN),
                parkingInfo = PlaceResp.PoiResp.AttributeResp.ParkingInfoResp(
                    100,
                    300,
                    listOf(
                        PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.FreeParkingInfoResp(
                            "커피빈",
                            "주차장",
                            120,
                            "TIME",
                            4000,
                            30
                        )
                    ),
                    PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.ParkingChargeInfoResp(30, 400),
                    emptyList()
                )
            )
        }
        // Same hours and parking data as the branch above, but with a thumbnail and a different
        // fourth free-parking value.
        2, 9, 14 -> {
            PlaceResp.PoiResp.AttributeResp(
                thumbnail = "https://img.cdn.example/cthumb/local/R736x0/?fname=http%3A%2F%2Fphoto.cdn.example%2Flocal%2FmapPhoto%2Freview%2Fsample%3Foriginal",
                opTimeInfo = PlaceResp.PoiResp.AttributeResp.OpenHourInfoResp("영업전 · 12:00 오픈", StoreStatus.OPEN),
                parkingInfo = PlaceResp.PoiResp.AttributeResp.ParkingInfoResp(
                    100,
                    300,
                    listOf(
                        PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.FreeParkingInfoResp(
                            "커피빈",
                            "주차장",
                            120,
                            "RATE",
                            4000,
                            30
                        )
                    ),
                    PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.ParkingChargeInfoResp(30, 400),
                    emptyList()
                )
            )
        }
        // Fuel prices and valet data only; opTimeInfo and parkingInfo are explicitly null, so only
        // price or valet parts can render.
        11 -> {
            PlaceResp.PoiResp.AttributeResp(
                symbolUrl = "https://cdn.example/navi/category/brand/v2/oil_gs.png",
                thumbnail = null,
                hasParking = true,
                fuelInfo = PlaceResp.PoiResp.AttributeResp.FuelInfoResp(
                    brandName = "SK",
                    diesel = 1000,
                    gasoline = 2000,
                    premiumGasoline = 4000,
                    lpg = 3000,
                    carWash = true,
                    carMaint = true,
                    hasCvs = true,
                    open24h = true,
                    self = true
                ),
                opTimeInfo = null,
                parkingInfo = null,
                valetInfo = PlaceResp.PoiResp.AttributeResp.ValetInfoResp(
                    startTime = "16:00",
                    endTime = "09:00",
                    basePrice = 0,
                    baseTimeMinutes = 0,
                )
            )
        }
        // Identical to the branch above except for symbolUrl.
        7 -> {
            PlaceResp.PoiResp.AttributeResp(
                symbolUrl = "https://cdn.example/navi/category/brand/v2/oil_hyundai.png",
                thumbnail = null,
                hasParking = true,
                fuelInfo = PlaceResp.PoiResp.AttributeResp.FuelInfoResp(
                    brandName = "SK",
                    diesel = 1000,
                    gasoline = 2000,
                    premiumGasoline = 4000,
                    lpg = 3000,
                    carWash = true,
                    carMaint = true,
                    hasCvs = true,
                    open24h = true,
                    self = true
                ),
                opTimeInfo = null,
                parkingInfo = null,
                valetInfo = PlaceResp.PoiResp.AttributeResp.ValetInfoResp(
                    startTime = "16:00",
                    endTime = "09:00",
                    basePrice = 0,
                    baseTimeMinutes = 0,
                )
            )
        }
        // Only opening hours are set, matching the categories that show just the hours line.
        0, 3 -> {
            PlaceResp.PoiResp.AttributeResp(
                opTimeInfo = PlaceResp.PoiResp.AttributeResp.OpenHourInfoResp("영업전 · 12:00 오픈", StoreStatus.OPEN)
            )
        }
        else -> {
            // Fallback for every other ordinal: parking data only, with a different free-parking
            // text and lot name from the other branches.
            PlaceResp.PoiResp.AttributeResp(
                parkingInfo = PlaceResp.PoiResp.AttributeResp.ParkingInfoResp(
                    100,
                    300,
                    listOf(
                        PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.FreeParkingInfoResp(
                            "커피빈 이용시",
                            "A 주차장",
                            120,
                            "TIME",
                            4000,
                            30
                        )
                    ),
                    PlaceResp.PoiResp.AttributeResp.ParkingInfoResp.ParkingChargeInfoResp(30, 400),
                    emptyList()
                )
            )
        }
    }
}
