/*
 * Shows filterState.currentDateStr as an option button that is always marked selected, followed by
 * a fixed gap; nothing else in the state is read.
 */
package parking.filter.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState
import parking.home.ui.OptionFilterButton

@Composable
fun LazyItemScope.DateFilterItemContent(filterState: FilterState) {
            OptionFilterButton(filterState.currentDateStr, true)
            // Leaves 6dp before whatever item follows.
            Spacer(modifier = Modifier.width(6.dp))
}
