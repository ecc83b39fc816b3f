/*
 * Renders one mart search result as an info item, using data from `PoiDetailMart`. The title is
 * Route when `isOnRoute` is true and Around otherwise. The item shows the name with no symbol, the
 * distance from the current position and the address. `isSelected` switches both the item and its
 * opening-hours block to dark styling.
 */
package search.poi.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetailMart
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailOpenHour
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType

@Composable
fun PoiDetailMartElement(
    poiDetail: PoiDetailMart,
    isSelected: Boolean,
) {
    SearchInfoItemTemplate(
        modifier = Modifier.fillMaxWidth(),
        title = if (poiDetail.isOnRoute) SearchTitleType.Route else SearchTitleType.Around,
        name = poiDetail.poi.name,
        symbol = PoiSymbol.None,
        distance = Distance2.fromCurrent(poiDetail.distanceFromCurrent),
        desc = PlaceDesc.address(poiDetail.poi.address),
        dark = isSelected,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When `openhourInfo` is null the column stays in the layout but has no content.
            poiDetail.openhourInfo?.let {
                PoiDetailOpenHour(openHourInfo = it, isDarkMode = isSelected)
            }
        }
    }
}

@Preview
@Composable
fun PoiDetailMartPreview() {
    // The theme wraps no content, so this preview draws nothing.
    NaviDesignTheme {
    }
}
