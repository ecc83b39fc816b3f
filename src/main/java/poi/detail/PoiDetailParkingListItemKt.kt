/*
 * Draws one parking-lot row in a search result list with Compose, reading every value from a
 * single PoiDetailParking. A Box stacks a Column of details (name, distance and favorite count,
 * address, fee and free-space line, free-parking info, tags) under an action button pinned to the
 * top-right corner. Tapping the row passes the same poiDetail to onClickItem. The button passes it
 * to onClickDestination or onClickVia, chosen by btnType. The isSelected and isDark flags only
 * pick colors, apart from isSelected also being handed to PoiDetailName.
 */
package poi.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetail as PoiDetailItem
import app.poi.model.PoiDetailParking
import app.search.state.SearchItem
import app.util2.FormatUtils
import drive.viewmodel.StringResources
import poidetail.PoiDetailAddress
import poidetail.PoiDetailDescContent
import poidetail.PoiDetailDistanceListItem
import poidetail.PoiDetailFavoriteListItem
import poidetail.PoiDetailFreeParking
import poidetail.PoiDetailListItemBtn
import poidetail.PoiDetailName
import poidetail.PoiDetailTag
import poidetail.PoiSymbol

@Composable
fun PoiDetailParkingListItemContent(
    poiDetail: PoiDetailParking,
    isSelected: Boolean,
    btnType: SearchItem.ButtonType,
    isDark: Boolean,
    onClickItem: (PoiDetailItem) -> Unit,
    onClickDestination: (PoiDetailItem) -> Unit,
    onClickVia: (PoiDetailItem) -> Unit
) {
    // Selection and dark mode together pick one of four background colors: selected rows use the
    // primary6 pair and unselected rows the primary2 pair.
    val bgColor = if (isSelected) {
        if (isDark) DesignColorPalette.primary6_dark else DesignColorPalette.primary6
    } else {
        if (isDark) DesignColorPalette.primary2_dark else DesignColorPalette.primary2
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = bgColor)
            .padding(vertical = 20.dp, horizontal = 16.dp)
            .clickable {
                onClickItem(poiDetail)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 76dp end padding keeps up to two lines of name text out of the area where the
            // action button is drawn, since the Box overlays that button on this Column.
            PoiDetailName(
                modifier = Modifier.padding(end = 76.dp),
                symbol = PoiSymbol.None,
                name = poiDetail.poi.name,
                maxLines = 2,
                isSelected = isSelected,
                color = if (isDark) DesignColorPalette.primary3_dark else DesignColorPalette.primary3
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For results near the destination the distance is measured from the destination,
                // otherwise from the current position.
                val distance = if (poiDetail.isAroundDestination) {
                    poiDetail.distanceFromDestination
                } else {
                    poiDetail.distanceFromCurrent
                }
                PoiDetailDistanceListItem(
                    distance = distance,
                    dark = isDark
                )
                // A 1dp-wide, 12dp-tall colored Spacer serves as a vertical divider between the
                // distance and the favorite count.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .height(12.dp)
                        .width(1.dp)
                        .background(color = if (isDark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5)
                )
                PoiDetailFavoriteListItem(poiDetail.favoriteCount, isDark)
            }
            Spacer(modifier = Modifier.height(2.dp))
            PoiDetailAddress(poiDetail.poi.address, isDark)
            // The fee text needs both a positive duration and a positive price; for example a 30
            // duration with a 0 price gives null, so no fee is shown.
            val basicInfo = if (poiDetail.basicDuration > 0 && poiDetail.basicPrice > 0) {
                stringResource(
                    StringResources.search_parking_charge,
                    FormatUtils.toTimeFormat(poiDetail.basicDuration),
                    FormatUtils.toPriceFormat(poiDetail.basicPrice)
                )
            } else {
                null
            }
            // Zero or negative free space yields null, so no availability text is shown.
            val parkingAvailable = if (poiDetail.availableSpace > 0) {
                stringResource(
                    StringResources.search_parking_available,
                    poiDetail.availableSpace.toString()
                )
            } else {
                null
            }
            // If both parts exist they are joined as "fee ・ availability". If only one exists it
            // is used alone. If neither exists desc is null, and both the description and its
            // spacer are skipped.
            val desc = if (basicInfo != null && parkingAvailable != null) {
                "$basicInfo ・ $parkingAvailable"
            } else {
                basicInfo ?: parkingAvailable
            }

            if (desc != null) {
                Spacer(modifier = Modifier.height(2.dp))
                PoiDetailDescContent(
                    desc = desc,
                    dark = isDark
                )
            }
            // Copied into a local val so the null check smart-casts before the value is passed on.
            val parkingFreeInfo = poiDetail.parkingFreeInfo
            if (parkingFreeInfo != null) {
                Spacer(modifier = Modifier.height(2.dp))
                PoiDetailFreeParking(parkingFreeInfo)
            }

            Spacer(modifier = Modifier.height(10.dp))
            PoiDetailTag(
                tagList = poiDetail.tagList,
                isDarkMode = isDark
            )
        }
        // Declared after the Column, so it is drawn on top of it at the Box's top-right corner.
        PoiDetailListItemBtn(
            modifier = Modifier.align(Alignment.TopEnd),
            text = stringResource(
                if (btnType == SearchItem.ButtonType.Destination) {
                    StringResources.search_btn_dest
                } else {
                    StringResources.search_btn_via
                }
            ),
            onClick = {
                if (btnType == SearchItem.ButtonType.Destination) {
                    onClickDestination(poiDetail)
                } else {
                    onClickVia(poiDetail)
                }
            }
        )
    }
}

@Composable
@Preview
fun PoiDetailParkingListItemContentPreview() {
    NaviDesignTheme {

    }
}
