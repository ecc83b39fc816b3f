package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.PoiDetailParking
import app.search.state.SearchItem

internal object ParkingListItemPreviews {

    /**
     * Preview of the mock parking item with Via as transition destination; empty callbacks make
     * taps no-ops.
     */
    val lambda1: @Composable () -> Unit = {
        PoiDetailParkingListItemContent(
            item = PoiDetailParking.mock(),
            mainContentAlphaEnabled = true,
            transitionDestinationButton = SearchItem.ButtonType.Via,
            departureButtonInTransition = false,
            onItemClick = {},
            onViaClick = {},
            onDestinationClick = {}
        )
    }
}
