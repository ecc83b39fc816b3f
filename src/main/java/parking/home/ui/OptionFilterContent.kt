/*
 * Shows the parking option filter with fixed padding and keeps the selection in a MutableState
 * that the caller owns. Each click writes a new list to that state, which makes the content
 * recompose.
 */
package parking.home.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState2

internal class OptionFilterContent(
    private val filterOptions: MutableState<List<FilterState2.Filter.ParkingOptionItem>>,
) {

    @Composable
    operator fun invoke() {
        // A click flips isSelected on each item whose type matches the clicked one and copies the
        // others unchanged. For example, with [A on, B off], clicking B gives [A on, B on].
        ParkingOptionFilterContent(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 50.dp,
                    end = 20.dp,
                    bottom = 38.dp
                ),
            options = filterOptions.value,
            clickItem = { item ->
                filterOptions.value = filterOptions
                    .value
                    .map { data ->
                        FilterState2.Filter.ParkingOptionItem(
                            type = data.type,
                            isSelected = if (data.type == item.type) !data.isSelected else data.isSelected
                        )
                    }
            }
        )
    }
}
