/*
 * Draws the parking-ticket chip of the filter row as a ToggleFilterButton driven by
 * filterState.isToggleParking, whose click sends PassType.PARKING to onTypeSelected. Like the
 * other chips it is stateless, so its look updates only when a new FilterState arrives.
 */
package parking.filter.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterState
import app.parking.filter.PassType
import app.resources.NaviIconIds

@Composable
fun LazyItemScope.ParkingFilterItemContent(filterState: FilterState, onTypeSelected: (PassType) -> Unit) {
            // When selected, the daily dot is swapped for the shared selected dot and the border
            // becomes primary1. The small 6dp dot with 7dp per side and 12dp start padding adds up
            // to 12 + 7 + 6 + 7 = 32dp, matching the all chip's 8 + 2 + 20 + 2.
            ToggleFilterButton(
                modifier = Modifier.padding(end = 6.dp),
                iconId = if (filterState.isToggleParking) NaviIconIds.navi_ic_dot_parking_filter_selected else NaviIconIds.navi_ic_dot_parking_filter_daily,
                iconSize = 6.dp,
                iconHorizontalPadding = 7.dp,
                paddingTop = 8.dp,
                paddingBottom = 8.dp,
                paddingStart = 12.dp,
                paddingEnd = 12.dp,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_filter_type_ticket),
                textColor = if (filterState.isToggleParking) DesignColorPalette.primary2 else DesignColorPalette.neutral1,
                isSelected = filterState.isToggleParking,
                borderColor = if (filterState.isToggleParking) DesignColorPalette.primary1 else DesignColorPalette.gray_n6,
                onClick = { onTypeSelected.invoke(PassType.PARKING) }
            )
}
