package parking.home.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState2

/**
 * The detail options of the filter dialog (OptionFilterContent), one toggle button each; a click
 * hands the option to [clickItem].
 */
@Composable
fun ParkingOptionFilterContent(
    modifier: Modifier = Modifier,
    options: List<FilterState2.Filter.ParkingOptionItem>,
    clickItem: (FilterState2.Filter.ParkingOptionItem) -> Unit,
) {
    val context = LocalContext.current
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        options.forEach { item ->
            OptionFilterButton(name = item.toOptionName(context), selected = item.isSelected) { clickItem(item) }
        }
    }
}
