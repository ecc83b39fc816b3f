/*
 * Draws a loading skeleton of two stacked shimmer bars, top- and start-aligned in a full-width
 * Column, callable only inside a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.compose.screen.Shimmer
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.LoadingPlaceholderLambda() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first bar starts 40dp below the top and is 16dp tall, spanning 70% of the available
        // width.
        Shimmer(modifier = Modifier
            .padding(top = 40.dp)
            .fillMaxWidth(0.7f).height(16.dp))
        // The second bar is 12dp lower and narrower at 50%, so the bars read as a longer and a
        // shorter line.
        Shimmer(modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth(0.5f).height(16.dp))
    }
}
