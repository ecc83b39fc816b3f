package poi.detail

import androidx.compose.runtime.Composable
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.search.state.SearchItem

/**
 * One row of the search list sheet: the gas station, charging station or parking row for the
 * item's poiDetail, with its selection and button type. Any other PoiDetail type draws nothing.
 */
@Composable
fun SearchListItem(
    item: SearchItem,
    isNight: Boolean,
    onClickItem: (item: PoiDetail) -> Unit,
    onClickDestination: (item: PoiDetail) -> Unit,
    onClickVia: (item: PoiDetail) -> Unit
) {
    when (val poiDetail = item.poiDetail) {
        is FuelStation -> PoiDetailOilListItemContent(
            poiDetail = poiDetail, isSelected = item.selected, btnType = item.btnType, systemDarkMode = isNight,
            onClickItem = onClickItem, onClickDestination = onClickDestination, onClickVia = onClickVia
        )
        is PoiDetailElectronic -> PoiDetailElectronicListItemContent(
            poiDetail = poiDetail, isSelected = item.selected, btnType = item.btnType, isDark = isNight,
            onClickItem = onClickItem, onClickDestination = onClickDestination, onClickVia = onClickVia
        )
        is PoiDetailParking -> PoiDetailParkingListItemContent(
            poiDetail = poiDetail, isSelected = item.selected, btnType = item.btnType, isDark = isNight,
            onClickItem = onClickItem, onClickDestination = onClickDestination, onClickVia = onClickVia
        )
        else -> Unit
    }
}
