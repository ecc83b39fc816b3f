/*
 * Holds a composable preview that renders PoiDetailElectronicListItemContent with mock
 * PoiDetailElectronic data, shown selected in light mode with the Via button type and empty click
 * handlers.
 */
package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.PoiDetailElectronic
import app.search.state.SearchItem

internal object ElectronicListItemPreviews {

    val lambda1: @Composable () -> Unit = {
        PoiDetailElectronicListItemContent(
            poiDetail = PoiDetailElectronic.mock(),
            isSelected = true,
            btnType = SearchItem.ButtonType.Via,
            isDark = false,
            onClickItem = {},
            onClickVia = {},
            onClickDestination = {}
        )
    }

}
