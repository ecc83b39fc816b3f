package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.FuelStation
import app.search.state.SearchItem

internal object OilListItemPreviews {

    /**
     * Preview of a mock diesel station with Via as transition destination; empty callbacks make
     * taps no-ops.
     */
    val lambda1: @Composable () -> Unit = {
        PoiDetailOilListItemContent(
            item = FuelStation.DieselStation.mock(),
            mainContentAlphaEnabled = true,
            transitionDestinationButton = SearchItem.ButtonType.Via,
            departureButtonInTransition = false,
            onItemClick = {},
            onViaClick = {},
            onDestinationClick = {}
        )
    }
}
