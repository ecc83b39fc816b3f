/*
 * Composable building blocks for a place-detail sheet: a page indicator, short text rows, filter
 * tags, fuel-price and EV-charger rows, a connector line, close and save buttons, and a bottom
 * action bar. Each takes plain values plus a dark-mode flag and picks the light or dark palette
 * color itself. Click handlers come in as lambdas and are only invoked, never stored. The price
 * and charger rows both draw their entries through PoiDetailPriceContent, which emits loose
 * siblings into the caller's Row. The preview functions wrap sample values in NaviDesignTheme.
 */
package poidetail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.caption2Bold
import app.drive.common.toDistString2
import app.drive.theme.NaviColors
import app.drive.theme.NaviDesignTheme
import app.guide.model.toConnectorTypeText
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiFilterType
import app.poi.model.PoiOilPrice
import app.toast.updateSizeToDp
import app.toast.widthInMax
import app.util2.FormatUtils
import compose.extension.singleClickable
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources

/* ### indicator & indicator position ### */
@Composable
fun PoiDetailIndicator(modifier: Modifier, dark: Boolean, pageCount: Int, pageIndex: Int) {
    // Fixed 40dp box with 12dp top padding, so the 8dp dot row sits near its top. The caller's
    // modifier goes to the inner Row, not to this Box.
    Box(modifier = Modifier
        .height(40.dp)
        .padding(top = 12.dp)
        .fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        // Dots are centered with 3dp gaps. For example, pageCount 3 gives three 8dp slots and two
        // gaps, 30dp wide in all. A pageCount of 0 or less gives an empty range and draws no dots.
        Row(modifier = modifier
            .height(8.dp)
            .fillMaxWidth(), Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally), Alignment.CenterVertically) {

            (0 until pageCount).forEach { iterationIndex ->
                val selected = pageIndex == iterationIndex
                // Every dot sits in a fixed 8dp slot, so the 6dp selected dot and the 4dp others
                // keep even spacing. A pageIndex outside 0 until pageCount leaves no dot selected.
                Box(modifier = Modifier.size(8.dp), contentAlignment = Alignment.Center) {
                    // The circle clip comes before the background so the fill is round. Selected
                    // dots use neutral1 and the others use neutral5, each with a dark variant.
                    Box(modifier = Modifier
                        .clip(CircleShape)
                        .background(
                            if (selected) { if (dark) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1 }
                            else { if (dark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5 }
                        )
                        .size(if (selected) 6.dp else 4.dp))
                }
            }
        }        
    }
}


/* ### 목록 버튼 ### */
@Composable
fun PoiDetailListItemBtn(modifier: Modifier, text: String, onClick: () -> Unit) {
    // Fixed 64x40dp pill on primary1. The caller's modifier comes first in the chain, so any
    // padding it adds lies outside the pill and the click area.
    Box(modifier = modifier
            .width(64.dp)
            .height(40.dp)
            .background(DesignColorPalette.primary1, RoundedCornerShape(20.dp))
            .clickable { onClick() }, contentAlignment = Alignment.Center) {

        // This text style skips updateSizeToDp, unlike most texts in this file. It is white on
        // primary1 in both modes.
        Text(text = text, modifier = Modifier.wrapContentSize(Alignment.Center),
             style = body2Regular.copy(color = NaviColors.navi_white)
        )
    }
}


/* ### distance ### */
@Composable
fun PoiDetailDistanceListItem(distance: Int, dark: Boolean) {
    // A negative distance shows the literal "0m" (for example, -5 gives "0m"). Zero and positive
    // values are formatted by toDistString2.
    Text(text =  if (distance < 0) "0m" else distance.toDistString2(),
         style = body2Regular.updateSizeToDp().copy(if (dark) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1)
    )

}


/* ### 즐겨찾기 ### */
@Composable
fun PoiDetailFavoriteListItem(favorCount: Int, dark: Boolean) {
    // favorCount is passed as the string format argument of search_favorite.
    Text(text = stringResource(StringResources.search_favorite, favorCount.toString()),
         style = body2Regular.updateSizeToDp().copy(if (dark) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1)
    )

}


/* ### title ### */
@Composable
fun PoiDetailTitle(title: String, isDarkMode: Boolean) {
    // The title uses primary3, or primary3_dark in dark mode.
    Text(text = title, color = if (isDarkMode) DesignColorPalette.primary3_dark else DesignColorPalette.primary3,
         style = body2Bold.updateSizeToDp()
    )
}

@Preview(widthDp = 360, heightDp = 800)
@Composable
fun PoiDetailTitlePreview() {
    NaviDesignTheme {
        PoiDetailTitle("예시주유소", false)
    }
}


/* ### open_hour ### */
@Composable
fun PoiDetailOpenHour(openHourInfo: String, isDarkMode: Boolean) {
    // Opening hours may wrap to two lines before the ellipsis. Other PoiDetailDescContent callers
    // keep the default of one line.
    PoiDetailDescContent(desc = openHourInfo, dark = isDarkMode, maxLines = 2)
}

@Preview(widthDp = 360)
@Composable
fun PoiDetailOpenHourPreview() {
    NaviDesignTheme {
        PoiDetailOpenHour(openHourInfo = "09:00 ~ 24:00", false)
    }
}


/* ### address ### */
@Composable
fun PoiDetailAddress(address: String, isDarkMode: Boolean) {
    // The address is limited to one line and ellipsized through PoiDetailDescContent's defaults.
    PoiDetailDescContent(desc = address, dark = isDarkMode)

}

@Preview(widthDp = 360, heightDp = 800)
@Composable
fun PoiDetailAddressPreview() {
    NaviDesignTheme {
        PoiDetailAddress(address = "예시시 예시구 예시동 1-1", false)
    }
}

/* ### free_parking ### */
@Composable
fun PoiDetailFreeParking(freeParkingInfo: String) {
    // There is no dark-mode flag here, so the text is primary1 in both modes.
    Text(text = freeParkingInfo,
         style = body2Regular.updateSizeToDp().copy(color = DesignColorPalette.primary1)
    )

}


/* ### tel ### */
@Composable
fun PoiDetailTel(tel: String, isDarkMode: Boolean, onClickTel: (tel: String) -> Unit) {
    // The 18dp corner radius is half the 36dp height, so the card ends are semicircles. Elevation
    // is 0, and the outline comes from the 1dp border alone.
    Card(modifier = Modifier.height(36.dp), RoundedCornerShape(18.dp),
                          border = BorderStroke(1.dp, if (isDarkMode) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5), elevation = 0.dp
    ) {
        // The click sits on the inner Row, so the padded area inside the card is tappable. It
        // hands the same tel string back to onClickTel.
        Row(modifier = Modifier
            .fillMaxHeight()
            .singleClickable { onClickTel(tel) }
            .padding(start = 8.dp, end = 12.dp), Arrangement.Start, Alignment.CenterVertically) {
            Image(painterResource(id = DrawableIds.ic_checkin_call), contentDescription = "Phone Number", modifier = Modifier.size(24.dp))
            Text(text = tel, style = body2Regular.updateSizeToDp().copy(if (isDarkMode) DesignColorPalette.neutral2_dark else DesignColorPalette.neutral2))
        }
    }
}

@Preview(widthDp = 360)
@Composable
fun PoiDetailTelPreview() {
    NaviDesignTheme {
        PoiDetailTel(tel = "02-1111-1111", false) {}
    }
}


/* ### poi_tag ### */
@Composable
fun PoiDetailTag(tagList: Set<PoiFilterType>, isDarkMode: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tags are sorted by priority, so the caller's set order does not matter. sortedBy is
        // stable, so equal priorities keep the set's iteration order.
        tagList.sortedBy { it.priority }.forEach { type ->
            val colors = when (type) {
                // Background Color, Text Color
                PoiFilterType.LOWEST_PRICE_IN20,
                PoiFilterType.LOWEST_PRICE,
                PoiFilterType.ELECTRIC_RAPID_AVAILABLE,
                PoiFilterType.ELECTRIC_CHARGER_TOTAL,
                PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST,
                PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND -> Pair(if (isDarkMode) DesignColorPalette.primary1_2_dark else DesignColorPalette.primary1_2, DesignColorPalette.primary1)
                // NEAREST uses literal colors in both modes, with primary7 text.
                PoiFilterType.NEAREST -> Pair(if (isDarkMode) Color(0x4724CA09) else Color(0xFFDCF6D7), DesignColorPalette.primary7)
                // These parking tags use neutral5_dark in dark mode and a literal color in light
                // mode. The text color is a literal in both modes.
                PoiFilterType.TPARKING_PASS,
                PoiFilterType.TPARKING_TICKET,
                PoiFilterType.TPARKING_ELECTRONIC -> Pair(if (isDarkMode) DesignColorPalette.neutral5_dark else Color(0xFF1D2650), Color(0xFFFFE400))
                else -> Pair(if (isDarkMode) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6, if (isDarkMode) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3)
            }
            val backgroundColor = colors.first
            val textColor = colors.second

            // A type with no branch below maps to an empty title. It still draws an 18dp box, 8dp
            // wide from its padding alone.
            val tagTitle: String = when (type) {
                PoiFilterType.LOWEST_PRICE_IN20 -> stringResource(StringResources.search_tag_lowest_price_in20)
                PoiFilterType.LOWEST_PRICE -> stringResource(StringResources.search_tag_lowest_price)
                PoiFilterType.ELECTRIC_RAPID_AVAILABLE -> stringResource(StringResources.search_tag_electric_rapid_available)
                PoiFilterType.ELECTRIC_CHARGER_TOTAL -> stringResource(StringResources.search_tag_electric_charger_total)
                PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST -> stringResource(StringResources.search_tag_lowest_price_by_walk_first)
                PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND -> stringResource(StringResources.search_tag_lowest_price_by_walk_second)
                PoiFilterType.NEAREST -> stringResource(StringResources.search_tag_nearest)
                PoiFilterType.TPARKING_PASS -> stringResource(StringResources.search_tag_t_parking_pass)
                PoiFilterType.TPARKING_TICKET -> stringResource(StringResources.search_tag_t_parking_ticket)
                PoiFilterType.TPARKING_ELECTRONIC -> stringResource(StringResources.search_tag_t_parking_electronic)
                // TPARKING_LOT has its own title but no color branch above, so it gets the
                // neutral6/neutral3 fallback pair.
                PoiFilterType.TPARKING_LOT -> stringResource(StringResources.search_tag_t_parking_lot)
                PoiFilterType.CAR_WASH -> stringResource(StringResources.search_tag_car_wash)
                PoiFilterType.SELF -> stringResource(StringResources.search_tag_self)
                PoiFilterType.CAR_MAINT -> stringResource(StringResources.search_tag_car_maint)
                PoiFilterType.CVS -> stringResource(StringResources.search_tag_cvs)
                PoiFilterType.OPEN_24 -> stringResource(StringResources.search_tag_open_24)
                PoiFilterType.PUBLIC_PARKINGLOT -> stringResource(StringResources.search_tag_public_parkinglot)
                else -> ""
            }
            // The background comes before the horizontal padding, so the 4dp padding lies inside
            // the colored box.
            Box(modifier = Modifier
                .height(18.dp)
                .background(
                    backgroundColor,
                    RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 4.dp), Alignment.Center) {

                // A 1dp top padding nudges the caption down inside the 18dp box.
                Text(text = tagTitle, modifier = Modifier.padding(top = 1.dp),
                     style = caption2Bold.updateSizeToDp().copy(textColor)
                )
            }
        }
    }
}

@Preview(widthDp = 360)
@Composable
fun PoiDetailTagPreview() {
    NaviDesignTheme {
        PoiDetailTag(setOf(PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST,
                           PoiFilterType.LOWEST_PRICE_IN20, PoiFilterType.LOWEST_PRICE, PoiFilterType.NEAREST),
                           false
        )
    }
}


/* ### price ### */
@Composable
fun PoiDetailPrice(priceList: List<PoiOilPrice>, isDarkMode: Boolean) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        priceList.forEachIndexed { index, price ->
            val tagId = when (price.fuelType) {
                PoiOilPrice.FuelType.GASOLINE -> StringResources.search_fueltype_tag_gasoline
                PoiOilPrice.FuelType.DIESEL -> StringResources.search_fueltype_tag_diesel
                PoiOilPrice.FuelType.PREMIUM -> StringResources.search_fueltype_tag_premium
                PoiOilPrice.FuelType.LPG -> StringResources.search_fueltype_tag_lpg
            }
            val tag = stringResource(tagId)
            // A null price counts as 0.
            val priceValue = price.price ?: 0
            val isSelected = price.selected
            // Entries with a price of zero or less are skipped entirely. For example, [null, 1580,
            // 1780] draws 1580 with no gap and then 8dp before 1780.
            if(priceValue > 0) {
                // The gap is added only when an earlier entry was drawn, so the first shown tag
                // never gets a leading 8dp gap.
                if(priceList.take(index).any { (it.price ?: 0) > 0 }) {
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The tag and the price text pick their color from the entry's own selected flag.
                PoiDetailPriceContent(tag = tag, desc = FormatUtils.toPriceFormat(priceValue), selected = isSelected, dark = isDarkMode)
            }
        }
    }
}

@Preview(widthDp = 360, heightDp = 640)
@Composable
fun PoiDetailPricePreview() {
    NaviDesignTheme {
        PoiDetailPrice(
            listOf(
                PoiOilPrice(
                    price = 1580,
                    selected = true,
                    fuelType = PoiOilPrice.FuelType.GASOLINE
                ),
                PoiOilPrice(
                    price = 1780,
                    selected = false,
                    fuelType = PoiOilPrice.FuelType.DIESEL
                )
            ),
            false
        )
    }
}

/* ### electric_charger ### */
@Composable
fun PoiDetailElectronicCharger(availRapid: Int = 0, totRapid: Int, availSlow: Int = 0, totSlow: Int, updateTime: String, isDarkMode: Boolean) {
    // There is no trailing check, so every drawn charger section ends with an 8dp spacer, even
    // when no update time follows.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The rapid section appears only when totRapid is positive. availRapid 1 with totRapid 2
        // uses search_charger_format(1, 2). availRapid 0 falls back to
        // search_charger_available_format(2), which shows the total only.
        if (totRapid > 0) {
            val tag = stringResource(StringResources.search_chargertype_tag_rapid)
            val desc = if (availRapid > 0) stringResource(StringResources.search_charger_format, availRapid, totRapid) else stringResource(StringResources.search_charger_available_format, totRapid)
            // selected is always true here, so charger tags and counts are always drawn in
            // primary1.
            PoiDetailPriceContent(tag = tag, desc = desc, selected = true, dark = isDarkMode)
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The slow section follows the same rule as the rapid one, using availSlow and totSlow.
        if (totSlow > 0) {
            val tag = stringResource(StringResources.search_chargertype_tag_slow)
            val desc = if (availSlow > 0) stringResource(StringResources.search_charger_format, availSlow, totSlow) else stringResource(StringResources.search_charger_available_format, totSlow)
            PoiDetailPriceContent(tag = tag, desc = desc, selected = true, dark = isDarkMode)
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The update-time caption is drawn only for a non-empty string, which becomes the format
        // argument of search_charger_time.
        if (updateTime.isNotEmpty()) {
            val updateTimeText = stringResource(StringResources.search_charger_time, updateTime)
            Text(text = updateTimeText, style = caption1Regular.updateSizeToDp().copy(if (isDarkMode) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3))

        }
    }
}

@Preview(widthDp = 360)
@Composable
fun PoiDetailElectronicChargerPreview() {
    NaviDesignTheme {
        PoiDetailElectronicCharger(availRapid = 1, totRapid = 2, availSlow = 1, totSlow = 2, updateTime = "17:11", isDarkMode = false)
    }
}


/**
 * Emits a tag box, a 3dp spacer and a text as loose siblings with no container, so they line up
 * only when called inside a Row. Both callers in this file do that.
 */
@Composable
fun PoiDetailPriceContent(tag: String, desc: String, selected: Boolean, dark: Boolean) {

    // Selected entries get a primary1 tag background. Otherwise the background is neutral3, or
    // neutral3_dark in dark mode.
    Box(
        modifier = Modifier
            .height(17.dp)
            .background(
                color = if (selected) DesignColorPalette.primary1 else
                                      if (dark) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3
                            ,
                shape = RoundedCornerShape(2.dp)
            )
            .padding(horizontal = 3.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = tag,
            modifier = Modifier.padding(end = 0.5.dp, bottom = 1.dp),
            textAlign = TextAlign.Center,
            style = caption2Bold.updateSizeToDp().copy(NaviColors.navi_white),

        )
    }
    Spacer(modifier = Modifier.width(3.dp))
    // The description uses the same color choice as the tag background. It sits in a 20dp-tall
    // text next to the 17dp tag.
    Text(text = desc,
         modifier = Modifier.height(20.dp),
         style = body2Regular.updateSizeToDp().copy(if (selected) DesignColorPalette.primary1 else
                                                                 if (dark) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3
             )
        )
}



/* ### electric connector ### */
@Composable
fun PoiDetailElectronicConnector(opName: String, connectorList: List<PoiDetailElectronic.PoiDetailElectronicConnector>, isDarkMode: Boolean) {
    // Builds "opName · A/B". For example, opName "X" with connectors a (selected) and b gives "X ·
    // a/b", with only a in primary1.
    Text(buildAnnotatedString {

        append(opName)
        if (connectorList.isNotEmpty()) {
            // An empty opName drops the " · " separator, so the text starts with the first
            // connector. An empty list shows opName alone.
            if(opName.isNotEmpty()) {
                append(" · ")
            }
            connectorList.forEachIndexed { index, it ->
                if (index > 0) {
                    append("/")
                }
                if(it.isSelected) {
                    // withStyle colors only this connector's text. The "/" separators keep the
                    // base neutral3 style.
                    withStyle(style = SpanStyle(color = DesignColorPalette.primary1)) { append(it.connector.toConnectorTypeText()) }
                } else {
                    append(it.connector.toConnectorTypeText())
                }
            }
        }
    }, style = body2Regular.updateSizeToDp().copy(
        if (isDarkMode) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3
    ))


}

@Preview(widthDp = 360)
@Composable
fun PoiDetailElectronicConnectorPreview() {
    NaviDesignTheme {
        PoiDetailElectronicConnector(opName = "시", connectorList = listOf(
            PoiDetailElectronic.PoiDetailElectronicConnector(connector = "1", isSelected = true),
            PoiDetailElectronic.PoiDetailElectronicConnector(connector = "2", isSelected = true)
        ), false
        )
    }
}


/* ### closeBtn ### */
@Composable
fun PoiDetailClose(modifier: Modifier, isDarkMode: Boolean, onClickClose: () -> Unit) {
    // remember keeps the same interaction source across recompositions. With indication set to
    // null, the tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // A 48dp tap target around a 24dp icon. The caller's modifier comes before the size, so its
    // padding lies outside the tap area.
    Box(modifier = modifier
            .size(48.dp)
            .clickable(indication = null, interactionSource = interactionSource) {
                onClickClose()
            }, contentAlignment = Alignment.Center
    ) {
        Image(painter = painterResource(id = if (isDarkMode) DrawableIds.ic_close_s_white   else DrawableIds.ic_close_s ),
              modifier = Modifier.size(24.dp), contentDescription = "Close SearchInfoSheet"
        )
    }
}

@Preview
@Composable
fun PoiDetailClosePreview() {
    NaviDesignTheme {
        PoiDetailClose(modifier = Modifier, false, onClickClose = {})
    }
}


/* ### saveBtn (저장, 저장됨) ### */
@Composable
fun PoiDetailSaveBtnContent(modifier: Modifier = Modifier, isSaved: Boolean, isDarkMode: Boolean, onClick: () -> Unit) {
    // fillMaxHeight is applied first, then the caller's modifier via then. Changes the caller adds
    // therefore come after that height in the chain.
    Card(modifier = Modifier
            .fillMaxHeight()
            .then(modifier), RoundedCornerShape(20.dp),
                          Color.Transparent, border = BorderStroke(1.dp, if (isDarkMode) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5), elevation = 0.dp
    ) {
        // The click is on the inner Row, so its 12dp and 9dp padding is part of the tappable area.
        Row(modifier = Modifier
            .singleClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
            Arrangement.spacedBy(4.dp), Alignment.CenterVertically
        ) {
            // isSaved switches both the icon and the label between the saved and the save
            // variants.
            Image(painter = painterResource(id = if(isSaved) DrawableIds.ic_24_myplace_blue else DrawableIds.ic_24_myplace_save_blue),
                  contentDescription = "저장버튼", modifier = Modifier.size(24.dp))
            Text(text = stringResource(id = if (isSaved) StringResources.search_btn_saved else StringResources.search_btn_save),
                 style = body1Regular.updateSizeToDp().copy(if (isDarkMode) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1))
        }
    }
}

@Preview
@Composable
fun PoiDetailSaveBtnPreview1() {
    NaviDesignTheme {
        PoiDetailSaveBtnContent(isSaved = false, isDarkMode = false, onClick = {})
    }
}

@Preview
@Composable
fun PoiDetailSaveBtnPreview2() {
    NaviDesignTheme {
        PoiDetailSaveBtnContent(isSaved = true, isDarkMode = false, onClick = {})
    }
}


/* ### bottom buttons (save, negative, positive) ### */
@Composable
fun PoiDetailBottomContent(
    isSaved: Boolean,
    isDarkMode: Boolean,
    showNegative: Boolean,
    negativeText: String,
    positiveText: String,
    onClickSave: () -> Unit,
    onClickNegative: () -> Unit,
    onClickPositive: () -> Unit
) {
    // The 11dp vertical padding leaves 42dp of the 64dp height for the buttons, which fill that
    // height.
    Row(modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 20.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        PoiDetailSaveBtnContent(isSaved = isSaved, isDarkMode = isDarkMode, onClick = { onClickSave() })
        // With weight(1f, fill = false), this group may use at most the width left after the save
        // button, and it shrinks to its content below that. SpaceBetween then pushes it to the
        // right edge.
        Row(modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The negative button is optional, while the positive button is always shown. Both
            // split the group's width through their non-filling weights.
            if (showNegative) {
                PoiDetailBtnContent(modifier = Modifier.weight(1f, fill = false), text = negativeText, isFilled = false, onClick = { onClickNegative() })
            }
            PoiDetailBtnContent(modifier = Modifier.weight(1f, fill = false), text = positiveText, isFilled = true, onClick = { onClickPositive() })
        }
    }
}


@Composable
private fun PoiDetailBtnContent(modifier: Modifier = Modifier, text: String, isFilled: Boolean, onClick: () -> Unit) {
    // Filled buttons get a primary1 background and white text. Outlined ones are transparent with
    // primary1 text. Both kinds keep a 1dp primary1 border.
    Card(modifier = Modifier
            .widthInMax(50.dp, 98.dp)
            .fillMaxHeight()
            .then(modifier), RoundedCornerShape(20.dp),
            if (isFilled) DesignColorPalette.primary1 else Color.Transparent, border = BorderStroke(1.dp, DesignColorPalette.primary1), elevation = 0.dp
    ) {
        // The Box aligns to TopStart, but the Text's own align(Alignment.Center) centers the label
        // anyway.
        Box(modifier = Modifier
            .singleClickable(onClick = onClick)
            .fillMaxHeight(), Alignment.TopStart
        ) {
            Text(text = text, style = body1Regular.updateSizeToDp()
                .copy(if (isFilled) Color.White else DesignColorPalette.primary1),
                modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Shared single style for the opening-hours and address texts. Text beyond maxLines (1 by default)
 * is ellipsized.
 */
@Composable
fun PoiDetailDescContent(desc: String, dark: Boolean, maxLines: Int = 1) {
    Text(text = desc,
         style = body2Regular.updateSizeToDp().copy(color = if (dark) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3),
             overflow = TextOverflow.Ellipsis,
             maxLines = maxLines)
}

/**
 * This preview can call PoiDetailBtnContent because a private top-level function is visible
 * throughout its file.
 */
@Preview
@Composable
fun PoiDetailBtnContentPreview1() {
    NaviDesignTheme {
        PoiDetailBtnContent(text = "twt", isFilled = false, onClick = {})
    }
}

@Preview
@Composable
fun PoiDetailBtnContentPreview2() {
    NaviDesignTheme {
        PoiDetailBtnContent(text = "twt", isFilled = true, onClick = {})
    }
}

/* ### around ### */
@Composable
fun PoiDetailAround(name: String, dark: Boolean) {
    // Builds the search_around_title prefix, a space, then the name in primary1. The prefix keeps
    // the base neutral3 color.
    Text(buildAnnotatedString {
        append(stringResource(id = StringResources.search_around_title))
        append(" ")
        withStyle(SpanStyle(color = DesignColorPalette.primary1)) { append(name) }
    }, style = body2Regular.updateSizeToDp().copy(if (dark) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3))

}

@Preview
@Composable
fun PoiDetailAroundPreview() {
    NaviDesignTheme {
        PoiDetailAround(name = "택시승강장", false)
    }
}
