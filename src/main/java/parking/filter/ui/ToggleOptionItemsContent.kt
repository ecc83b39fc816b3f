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
class ToggleOptionItemsContent(val entries: List<FilterState.FilterEntry>) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        val entry = entries[index]
        // Entries without isToggle emit nothing, not even the 6dp spacer, so they take no width in
        // the row.
        if (entry.isToggle) {
            OptionFilterButton(entry.name, true)
            Spacer(modifier = Modifier.width(6.dp))
        }
    }
}
