package parking.filter.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState
import parking.home.ui.OptionFilterButton

/**
 * Content for each entry.
 */
@Composable
fun LazyItemScope.ToggleOptionItemsContent(entry: FilterState.FilterEntry) {
        // Entries not selected emit nothing, not even the 6dp spacer, so they take no width in
        // the row.
        if (entry.selected) {
            OptionFilterButton(entry.optionName, true)
            Spacer(modifier = Modifier.width(6.dp))
        }
}
