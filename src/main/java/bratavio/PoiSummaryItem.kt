/*
 * Draws a place summary in Compose: the name with an optional mark icon, an address, then either a
 * parking occupancy and prediction row or an HTML description, and finally a bordered box with
 * price badges, pass cards and action buttons. The public CompositePoiSummary composable reads a
 * CompositePoiSummary model plus a ParkingState and hands slices of them, with the caller's click
 * callbacks, to private helper composables. Nothing here holds state; each click is passed
 * straight back to the caller. Extension functions on VerticalCode turn a code into the badge
 * label and colors, and two previews wrap content in TDesignTheme.
 */
package bratavio

import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.bootstrap.AppHolder
import vertical.common.compose.Badge
import vertical.common.compose.singleClickable
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.title2Bold
import app.review.format.formatCustom
import formatter.toOccupancyString
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking10.ParkingState
import app.place3.CompositeMyPlaceInfo
import app.operating.PoiDomain
import app.confirmdialog.HtmlText
import summary.CompositePoiSummary
import summary.CompositePoiSummary.VerticalPassItem
import compose.extension.highlighting
import vertical.VerticalCode
import kotlin.math.max

/**
 * Preview entry that applies TDesignTheme with an empty content block.
 */
@Composable
@Preview
fun PrevPoiSummary() {
    TDesignTheme {
    }
}

/**
 * Builds the summary top to bottom in one Column with 20dp side padding; the description and the
 * occupancy/prediction row share one slot, so at most one of them is shown.
 */
@Composable
fun CompositePoiSummary(
    poiSummary: CompositePoiSummary,
    predictState: ParkingState,
    onClickBeehive: (CompositePoiSummary) -> Unit,
    onClickNavigate: () -> Unit,
    onClickVerticalPassBadge: (VerticalPassItem) -> Unit,
    onClickPredict: (ParkingState) -> Unit,
) {
    // The context is needed for the non-composable string calls below: the getString fallback,
    // toOccupancyString and formatCustom.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorResources.bg2))
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PoiName(poiSummary.name, poiSummary.isShowKakaoTMark)
        Spacer(modifier = Modifier.height(8.dp))
        // The road address wins when both are set; the plain address is used only when the road
        // address is null.
        if (poiSummary.address != null || poiSummary.roadAddress != null) {
            PoiAddress(
                poiSummary.roadAddress ?: poiSummary.address
                ?: context.getString(NaviVerticalStringIds.navi_vertical_unknown)
            )
        }
        // This 2dp gap depends only on desc being non-null, so it is added even when the
        // occupancy/prediction row takes the description's place below.
        if (poiSummary.desc != null) {
            Spacer(modifier = Modifier.height(2.dp))
        }
        val showOccupancy = poiSummary.showOccupancy
        // The flags are nullable Booleans compared with true, so null counts as off; the is-check
        // smart-casts predictState to Success, which lets the block read occupancy and
        // predictResult directly.
        if ((showOccupancy == true || poiSummary.showPredictInfo == true) && predictState is ParkingState.Success) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Occupancy is shown only when its flag is on and the state carries occupancy
                // data, even if only the prediction flag passed the outer check.
                if (poiSummary.showOccupancy == true && predictState.occupancy != null) {
                    Text(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_occupancy_lots),
                        color = DesignColorPalette.neutral3,
                        style = body2Regular
                    )
                    // The bold figure is total minus lots, clamped at zero: total 50 and lots 12
                    // shows 38, while total 10 and lots 15 shows 0 instead of a negative number.
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = max(predictState.occupancy.total - predictState.occupancy.lots, 0).toOccupancyString(context).toString(),
                        color = DesignColorPalette.primary1,
                        style = body2Bold,
                    )
                    // Appends the total after a slash, so the line reads like "38 / 50" with only
                    // the first figure highlighted.
                    Text(
                        text = " / ${predictState.occupancy.total.toOccupancyString(context)}",
                        color = DesignColorPalette.neutral3,
                        style = body2Regular,
                    )
                }
                if (poiSummary.showPredictInfo == true && predictState.predictResult != null) {
                    // The vertical separator repeats the occupancy condition, so it appears only
                    // when both the occupancy and prediction parts are on screen.
                    if (poiSummary.showOccupancy == true && predictState.occupancy != null) {
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .size(width = 1.dp, height = 12.dp)
                                .background(DesignColorPalette.neutral5)
                        )
                    }
                    // The whole prediction group is one click target and passes the current
                    // Success state back through onClickPredict.
                    Row(
                        modifier = Modifier.singleClickable {
                            onClickPredict(predictState)
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // formatCustom fills the "state" placeholder of the localized template
                        // with the arrival type label; the same label is then passed to
                        // highlighting with a bold primary1 span style, while the rest of the text
                        // stays neutral3.
                        val curState =
                            NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_current_state.formatCustom(
                                context,
                                "state" to predictState.predictResult.arrivalType.label,
                            ).toString()
                        Text(
                            text = curState.highlighting(
                                predictState.predictResult.arrivalType.label,
                                body2Bold.copy(color = DesignColorPalette.primary1).toSpanStyle()
                            ),
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                        )
                        Image(
                            painterResource(DrawableResources.navi_ic_16_arrow_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 2.dp, top = 2.dp, bottom = 2.dp)
                                .size(width = 8.dp, height = 16.dp),
                        )
                    }
                }
            }
        } else if (poiSummary.desc != null) {
            // Reached when neither flag is on or the parking state is not Success; the description
            // goes through HtmlText, so markup in it is rendered.
            PoiDesc(poiSummary.desc)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // A null price list becomes empty, and the place callback is wrapped so the caller gets
        // the whole summary model, not just a click.
        PoiVerticalPriceInfo(
            list = poiSummary.singlePrices ?: emptyList(),
            myPlaceInfo = poiSummary.myPlaceInfo,
            passes = poiSummary.visibleVerticalPassList,
            onClickBeehive = {
                onClickBeehive(poiSummary)
            },
            onClickNavigate = onClickNavigate,
            onClickVerticalPassBadge = onClickVerticalPassBadge,
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * A single-line title that ellipsizes long names; when the mark flag is set, a 20dp icon and a 6dp
 * gap come first.
 */
@Composable
private fun PoiName(
    name: String,
    showKakaoTMark: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showKakaoTMark) {
            Image(
                painter = painterResource(DrawableResources.navi_ic_t_station),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
        Text(
            text = name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = title2Bold,
        )
    }
}

@Composable
private fun PoiAddress(
    address: String,
) {
    Text(
        text = address,
        style = body2Regular,
    )
}

@Composable
private fun PoiDesc(
    desc: String,
) {
    // Uses HtmlText rather than Text, so desc may carry HTML tags that affect its styling.
    HtmlText(
        text = desc,
        style = body2Regular,
        color = DesignColorPalette.neutral3,
    )
}

/**
 * Renders the rounded, bordered box. The upper section and its divider appear only when there is
 * at least one price or one pass; the button row at the bottom is always drawn.
 */
@Composable
private fun PoiVerticalPriceInfo(
    list: List<PoiDomain.PriceItem>,
    myPlaceInfo: CompositeMyPlaceInfo?,
    passes: List<Pair<VerticalPassItem, String?>>,
    onClickBeehive: () -> Unit,
    onClickNavigate: () -> Unit,
    onClickVerticalPassBadge: (VerticalPassItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(DesignColorPalette.primary2)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (list.isNotEmpty() || passes.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                if (list.isNotEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Items missing a vertical code or price string draw nothing, so they add
                        // no row to this list.
                        list.forEach { priceItem ->
                            PoiVerticalPriceInfoItem(priceItem)
                        }
                    }
                }
                if (passes.isNotEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                       // Each pass is a pair of the pass item and optional text; the text only
                       // matters for the Key variant.
                       passes.forEach { item ->
                           PoiVerticalPassInfoItem(item.first, item.second, onClickVerticalPassBadge)
                       }
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = DesignColorPalette.neutral5,
            )
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The place button and its separator appear only when AppHolder reports the navi app;
            // otherwise the navigate button alone fills the row.
            if (AppHolder.delegate.app.isNaviApp()) {
                // A non-null myPlaceInfo selects the register-place text with the saved icon; null
                // selects the unregister-place text with the save icon. Both call the same
                // callback, so the caller decides what a click means.
                if (myPlaceInfo != null) {
                    IconButton(
                        stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_summary_register_place),
                        DrawableIds.navi_ic_myplace_saved,
                        { onClickBeehive() },
                        Modifier.height(52.dp).weight(1f)
                    )
                } else {
                    IconButton(
                        stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_summary_unregister_place),
                        DrawableIds.navi_ic_myplace_save,
                        { onClickBeehive() },
                        Modifier.height(52.dp).weight(1f)
                    )
                }
                // A short 1dp vertical line centered between the two buttons; it is inside the
                // navi-app branch, so it never appears next to a lone navigate button.
                Divider(
                    modifier = Modifier
                        .size(width = 1.dp, height = 18.dp)
                        .align(Alignment.CenterVertically),
                    color = DesignColorPalette.neutral5,
                )
            }
            // Every button gets weight 1f, so with the place button present the row splits into
            // two equal halves of 52dp height.
            IconButton(
                stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_summary_start_navi),
                DrawableIds.navi_ic_drive,
                onClickNavigate,
                Modifier.height(52.dp).weight(1f)
            )
        }
    }
}

/**
 * Centers an icon and a label in a Row; the label doubles as the icon's contentDescription, and
 * singleClickable wraps the whole row as the click target.
 */
@Composable
private fun IconButton(
    text: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.singleClickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = text,
            modifier = Modifier,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            style = body2Regular,
        )
    }
}

/**
 * Draws one price line: a colored vertical badge followed by the price as single-line HTML.
 */
@Composable
private fun PoiVerticalPriceInfoItem(
    item: PoiDomain.PriceItem,
) {
    // The early return lets verticalCode and priceStr be used as non-null below through smart
    // casts.
    if (item.verticalCode == null || item.priceStr == null) {
        return
    }
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Codes other than PARKING, VALET and CAR_ELECTRO get an empty label, a white background
        // and black text from the extensions below.
        Badge(
            text = item.verticalCode.toName(),
            backgroundColor = item.verticalCode.toBgColor(),
            contentColor = item.verticalCode.toTextColor(),
        )
        Spacer(modifier = Modifier.width(6.dp))
        HtmlText(
            text = item.priceStr,
            style = body2Regular,
            maxLines = 1,
        )
    }
}

/**
 * Draws a pass as a tappable card, but only for the PARKING vertical code; any other code draws
 * nothing.
 */
@Composable
private fun PoiVerticalPassInfoItem(
    item: VerticalPassItem,
    text: String?,
    onClick: (VerticalPassItem) -> Unit,
) {
    val mainCode = item.verticalCode
    // The when over the pass type picks the label: Key uses the given text or a default message
    // when the text is null, and Discount always uses the fixed discount badge string.
    val name: String = when (item) {
        VerticalPassItem.Key -> {
            text ?: stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_summary_parking_pass_default_msg)
        }
        is VerticalPassItem.Discount -> {
            stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_parking_discount_badge)
        }
    }
    // The icon is non-null only for PARKING, and the card below is drawn only for PARKING, so
    // icon!! there cannot meet null.
    @DrawableRes val icon: Int? = when (mainCode) {
        VerticalCode.PARKING -> DrawableIds.navi_ic_24_bike_parking_zone
        else -> null
    }
    if (mainCode == VerticalCode.PARKING) {
        // This card uses plain clickable rather than singleClickable, unlike the other click
        // targets in this file, and passes the pass item to onClick.
        Card(
            modifier = Modifier.fillMaxWidth().clickable { onClick(item) },
            shape = MaterialTheme.shapes.small,
            elevation = 0.dp,
            backgroundColor = DesignColorPalette.primary6,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(icon!!),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Weight 1f lets the label take the spare width, which pushes the arrow icon to
                // the trailing edge of the card.
                Text(
                    modifier = Modifier.weight(1f),
                    text = name,
                    color = DesignColorPalette.primary1,
                    style = body2Regular,
                )
                Image(
                    painter = painterResource(DrawableIds.navi_ic_16_arrow_right_blue),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Badge background for a vertical code, with white as the fallback for codes not listed.
 */
@Composable
private fun VerticalCode.toBgColor(): Color =
    when (this) {
        VerticalCode.PARKING -> DesignColorPalette.gray_n6
        VerticalCode.VALET -> DesignColorPalette.primary6
        VerticalCode.CAR_ELECTRO -> DesignColorPalette.primary5_1
        else -> Color.White
    }

/**
 * Localized badge label for a vertical code; unlisted codes get an empty string.
 */
@Composable
private fun VerticalCode.toName(): String =
    when (this) {
        VerticalCode.PARKING -> stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_name)
        VerticalCode.VALET -> stringResource(NaviVerticalStringIds.navi_vertical_composite_valet_name)
        VerticalCode.CAR_ELECTRO -> stringResource(NaviVerticalStringIds.navi_vertical_composite_electro_name)
        else -> ""
    }

/**
 * Badge text color for a vertical code; unlisted codes fall back to black.
 */
@Composable
private fun VerticalCode.toTextColor(): Color =
    when (this) {
        VerticalCode.PARKING -> DesignColorPalette.neutral2
        VerticalCode.VALET -> DesignColorPalette.primary1
        VerticalCode.CAR_ELECTRO -> Color(0xFFE56654)
        else -> Color.Black
    }

/**
 * Preview of the price box with three sample prices carrying HTML markup, no saved place and one
 * Key pass with text; each callback shows a Toast instead of navigating.
 */
@Composable
@Preview
fun PrevPoiVerticalPriceInfo() {
    TDesignTheme {
        val context = LocalContext.current
        PoiVerticalPriceInfo(
            list = listOf(
                PoiDomain.PriceItem(
                    verticalCode = VerticalCode.PARKING,
                    priceStr = "월 <b><font color=\"#111111\">120,000</font></b> 원",
                    ticketStr = null,
                ),
                PoiDomain.PriceItem(
                    verticalCode = VerticalCode.CAR_ELECTRO,
                    priceStr = "30분 <b><font color=\"#111111\">7,000</font></b> 원",
                    ticketStr = null,
                ),
                PoiDomain.PriceItem(
                    verticalCode = VerticalCode.VALET,
                    priceStr = "1시간 <b><font color=\"#111111\">7,000</font></b> 원",
                    ticketStr = null,
                )
            ),
            myPlaceInfo = null,
            onClickBeehive = {
                Toast.makeText(context, "onClickBeehive", Toast.LENGTH_SHORT).show()
            }, onClickNavigate = {
                Toast.makeText(context, "onClickNavigate", Toast.LENGTH_SHORT).show()
            }, passes = listOf(
                VerticalPassItem.Key to "PASS",
            ),
            onClickVerticalPassBadge = {
                Toast.makeText(context, "onClickVerticalPassBadge:%s".format(it), Toast.LENGTH_SHORT).show()
            },
        )
    }
}
