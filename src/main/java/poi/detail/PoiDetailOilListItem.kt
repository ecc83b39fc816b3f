/*
 * Renders one fuel-station search result as a full-width tinted card. The card shows the name,
 * then a row with distance and favorite count, then the address, prices and tags. Tapping the card
 * reports the station through onClickItem. A button in the top-right corner sends it to either the
 * destination callback or the via callback, chosen by btnType. Colors switch between light and
 * dark palette entries according to systemDarkMode rather than the theme.
 */
package poi.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.drive.theme.NaviDesignTheme
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.search.state.SearchItem
import drive.viewmodel.StringResources
import poidetail.PoiDetailAddress
import poidetail.PoiDetailDistanceListItem
import poidetail.PoiDetailFavoriteListItem
import poidetail.PoiDetailListItemBtn
import poidetail.PoiDetailName
import poidetail.PoiDetailPrice
import poidetail.PoiDetailTag
import poidetail.PoiSymbol

@Composable
fun PoiDetailOilListItemContent(
    poiDetail: FuelStation,
    isSelected: Boolean,
    btnType: SearchItem.ButtonType,
    systemDarkMode: Boolean,
    onClickItem: (PoiDetail) -> Unit,
    onClickDestination: (PoiDetail) -> Unit,
    onClickVia: (PoiDetail) -> Unit
) {
    // Modifier order matters here: the background is applied before padding, so the tint fills the
    // whole card. Because clickable comes after the 16dp/20dp padding, only the inner area reports
    // onClickItem.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isSelected) {
                    // Selected rows use the primary6 shades and unselected rows use the primary2
                    // shades, each with its own dark-mode variant.
                    if (systemDarkMode) DesignColorPalette.primary6Dark
                    else DesignColorPalette.primary6
                } else {
                    if (systemDarkMode) DesignColorPalette.primary2Dark
                    else DesignColorPalette.primary2
                }
            )
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .clickable { onClickItem(poiDetail) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The 76dp end padding keeps the name, which may wrap to two lines, from running under
            // the button aligned TopEnd in the same Box.
            PoiDetailName(
                modifier = Modifier.padding(end = 76.dp),
                symbol = PoiSymbol.create(poiDetail.symbol, FuelStation::class),
                name = poiDetail.poi.name,
                maxLines = 2,
                isSelected = isSelected,
                color = if (systemDarkMode) DesignColorPalette.primary3Dark else DesignColorPalette.primary3,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) {
                PoiDetailDistanceListItem(distance = poiDetail.distanceFromCurrent, systemDarkMode)
                // This 1dp-wide, 12dp-tall tinted spacer works as a vertical divider between
                // distance and favorite count. The padding comes before the size, so there is a
                // 4dp gap on each side.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .height(12.dp)
                        .width(1.dp)
                        .background(if (systemDarkMode) DesignColorPalette.neutral5Dark else DesignColorPalette.neutral5)
                )
                PoiDetailFavoriteListItem(
                    favorCount = poiDetail.favoriteCount,
                    systemDarkMode
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            PoiDetailAddress(poiDetail.poi.address, isDarkMode = systemDarkMode)
            Spacer(modifier = Modifier.height(2.dp))
            PoiDetailPrice(poiDetail.priceList, systemDarkMode)
            Spacer(modifier = Modifier.height(10.dp))
            PoiDetailTag(poiDetail.tagList, systemDarkMode)
        }
        // The button is placed after the Column inside the Box, so it is drawn over the content at
        // the top-right corner. Its label uses the same btnType test as its action: any type other
        // than Destination shows the via label.
        PoiDetailListItemBtn(
            modifier = Modifier.align(androidx.compose.ui.Alignment.TopEnd),
            text = stringResource(
                if (btnType == SearchItem.ButtonType.Destination) StringResources.search_btn_dest
                else StringResources.search_btn_via
            )
        ) {
            // This mirrors the label choice above, so the callback that fires always matches the
            // text shown. Every non-Destination type goes to onClickVia.
            if (btnType == SearchItem.ButtonType.Destination) {
                onClickDestination(poiDetail)
            } else {
                onClickVia(poiDetail)
            }
        }
    }
}

@Composable
fun PoiDetailOilListItemContentPreview() {
    NaviDesignTheme {
    }
}
