/*
 * Holds a composable preview that renders PoiDetailOilListItemContent with a mock diesel station,
 * shown selected in light mode with the Via button type and empty click handlers.
 */
package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.FuelStation
import app.search.state.SearchItem

internal object OilListItemPreviews {

    val lambda1: @Composable () -> Unit = {
        PoiDetailOilListItemContent(
            poiDetail = FuelStation.DieselStation.mock(),
            isSelected = true,
            btnType = SearchItem.ButtonType.Via,
            systemDarkMode = false,
            onClickItem = {},
            onClickVia = {},
            onClickDestination = {}
        )
    }
}
