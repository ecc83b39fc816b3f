/*
 * Holds a composable preview that renders PoiDetailParkingListItemContent with mock
 * PoiDetailParking data, shown selected in light mode with the Via button type and empty click
 * handlers.
 */
package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.PoiDetailParking
import app.search.state.SearchItem

internal object ParkingListItemPreviews {

    val lambda1: @Composable () -> Unit = {
        PoiDetailParkingListItemContent(
            poiDetail = PoiDetailParking.mock(),
            isSelected = true,
            btnType = SearchItem.ButtonType.Via,
            isDark = false,
            onClickItem = {},
            onClickVia = {},
            onClickDestination = {}
        )
    }
}
