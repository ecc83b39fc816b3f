/*
 * Lays out a label-and-content row. A grey body-text description comes first, followed by
 * composable content supplied by the caller. Both start-aligned and aligned to the top edge.
 */
package parking.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.neutral3
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp

/**
 * The modifier applies only to the outer Row; the description Text always uses its own fixed
 * modifier.
 */
@Composable
fun ParkingGarriVexItemRow(
    modifier: Modifier = Modifier,
    desc: String,
    content: @Composable () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.padding(end = 20.dp),
            text = desc,
            color = neutral3,
            style = body1Regular,
        )
        // Content is placed after the label at its own measured size, since neither child is given
        // a weight.
        content()
    }
}

@Preview
@Composable
private fun ParkingGarriVexItemRowPreview1() {
    TDesignTheme {

    }
}
