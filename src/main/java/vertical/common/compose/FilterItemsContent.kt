/*
 * Renders a filter's dropdown options as a stack of clickable rows, as a class that implements the
 * composable ColumnScope content lambda so it can fill such a content slot. Each row picks its
 * background, text colour and bold or regular style from the item's selected flag. Clicking a row
 * reports the filter's type and the row's index.
 */
package vertical.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import search.ui.SearchFilter
import search.ui.SearchFilterType

/**
 * The index passed to onItemClick is the row's position in items, so callers must resolve it
 * against this same list.
 */
private class FilterItemsContent(
    private val items: List<SearchFilter.DropdownItem>,
    private val onItemClick: (SearchFilterType, Int) -> Unit,
    private val filter: SearchFilter,
) : (@Composable (ColumnScope) -> Unit) {
    @Composable
    override fun invoke(scope: ColumnScope) {
        items.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .widthIn(min = 110.dp)
                    .background(if (item.selected) item.selectedBackgroundColor else item.backgroundColor)
                    .singleClickable { onItemClick(filter.type, index) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every item but the first is separated from the previous one by a divider line
                if (index != 0) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(DesignColorPalette.gray_n6)
                    )
                } else {
                    // The first row gets an undrawn 1dp spacer instead of a divider, so every row
                    // is 41dp tall.
                    Spacer(Modifier.height(1.dp))
                }

                Box(Modifier.height(40.dp), contentAlignment = Alignment.TopStart) {
                    // The align modifier centres the text despite the box's TopStart alignment,
                    // and the 1dp bottom padding lifts it slightly.
                    Text(
                        item.text,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 13.dp, end = 13.dp, bottom = 1.dp),
                        color = if (item.selected) item.selectedTextColor else item.textColor,
                        style = if (item.selected) body2Bold else body2Regular
                    )
                }

                // Only the last row gets an extra 1dp spacer: three items give rows of 41, 41 and
                // 42dp.
                if (index == items.lastIndex) {
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
    }
}
