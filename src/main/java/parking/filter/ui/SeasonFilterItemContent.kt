/*
 * Draws the season-ticket chip as a ToggleFilterButton driven by filterState.isToggleSeason, whose
 * click sends PassType.SEASON to onTypeSelected; it keeps no state of its own.
 */
package parking.filter.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterState
import app.parking.filter.PassType
import app.resources.NaviIconIds

@Composable
fun LazyItemScope.SeasonFilterItemContent(filterState: FilterState, onTypeSelected: (PassType) -> Unit) {
            // No modifier is passed, so unlike the all and parking chips there is no 6dp end
            // padding after it. When selected it shows the shared selected dot and a border from a
            // fixed colour literal rather than a palette colour; otherwise it shows the monthly
            // dot and a gray_n6 border.
            ToggleFilterButton(
                iconId = if (filterState.isToggleSeason) NaviIconIds.navi_ic_dot_parking_filter_selected else NaviIconIds.navi_ic_dot_parking_filter_monthly,
                iconSize = 6.dp,
                iconHorizontalPadding = 7.dp,
                paddingTop = 8.dp,
                paddingBottom = 8.dp,
                paddingStart = 12.dp,
                paddingEnd = 12.dp,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_filter_type_season_ticket),
                textColor = if (filterState.isToggleSeason) DesignColorPalette.primary2 else DesignColorPalette.neutral1,
                isSelected = filterState.isToggleSeason,
                borderColor = if (filterState.isToggleSeason) Color(0xFFE56654) else DesignColorPalette.gray_n6,
                onClick = { onTypeSelected.invoke(PassType.SEASON) }

            )

}
