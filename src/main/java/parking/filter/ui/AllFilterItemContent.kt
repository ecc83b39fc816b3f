/*
 * Draws the "all" chip of the filter row as one ToggleFilterButton whose colours and selected
 * state follow filterState.isToggleAll, and whose click hands PassType.ALL to onTypeSelected. It
 * keeps no state of its own, so the chip changes only when the caller passes in a new FilterState.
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
fun LazyItemScope.AllFilterItemContent(filterState: FilterState, onTypeSelected: (PassType) -> Unit) {
            // The icon is 20dp with 2dp on each side and start padding is 8dp, so 8 + 2 + 20 + 2 =
            // 32dp; selected gives a primary3 border with primary2 text, otherwise a gray_n6
            // border with neutral1 text.
            ToggleFilterButton(
                modifier = Modifier.padding(end = 6.dp),
                iconId = NaviIconIds.navi_ic_parking_filter_all,
                iconSize = 20.dp,
                iconHorizontalPadding = 2.dp,
                paddingTop = 8.dp,
                paddingBottom = 8.dp,
                paddingStart = 8.dp,
                paddingEnd = 12.dp,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_filter_type_all),
                textColor = if (filterState.isToggleAll) DesignColorPalette.primary2 else DesignColorPalette.neutral1,
                isSelected = filterState.isToggleAll,
                borderColor = if (filterState.isToggleAll) DesignColorPalette.primary3 else DesignColorPalette.gray_n6,
                onClick = { onTypeSelected.invoke(PassType.ALL) }
            )
}
