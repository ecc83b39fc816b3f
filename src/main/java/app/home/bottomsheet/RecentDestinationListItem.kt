/*
 * Renders one cell of a grid of recent destinations that has two cells per row, with 1 dp dividers
 * between cells and between rows. The caller passes the whole list plus an index. The cell looks
 * up its item, draws a vertical divider after even indices, treats index / 2 as its row, and skips
 * the bottom divider when that row equals lastRowIndex. Click, double click and long click go to
 * the three indexed callbacks with the same index and destination, while banner clicks go straight
 * to onStringPair.
 */
package app.home.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.design.typography.DesignColorPalette
import app.place.RecentDestination

import androidx.compose.ui.Alignment

import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme

import androidx.compose.foundation.lazy.grid.LazyGridItemScope

import androidx.compose.ui.unit.dp

@Composable
internal fun LazyGridItemScope.RecentDestinationListItem(
    index: Int,
    destinations: List<RecentDestination>,
    lastRowIndex: Int,
    onStringPair: (String, String) -> Unit,
    onFirstAction: (Int, RecentDestination) -> Unit,
    onSecondAction: (Int, RecentDestination) -> Unit,
    onThirdAction: (Int, RecentDestination) -> Unit,
) {
    // index must lie within destinations, or this lookup throws IndexOutOfBoundsException.
    val destination = destinations[index]
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .height(100.dp)
                .background(MaterialTheme.colors.background),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1 lets the content take all the row width left after the optional 1 dp
            // divider.
            RecentDestinationItemContent(
                modifier = Modifier.weight(1f),
                model = destination,
                clickAction = { onFirstAction(index, destination) },
                doubleClickAction = { onSecondAction(index, destination) },
                longClickAction = { onThirdAction(index, destination) },
                bannerClickAction = onStringPair,
            )

            // Vertical separator after items with an even index
            if (index % 2 == 0) {
                Divider(
                    Modifier
                        .fillMaxHeight()
                        .width(1.dp),
                    color = DesignColorPalette.neutral6,
                )
            }
        }

        // Horizontal separator below every row except the last one
        if (index / 2 != lastRowIndex) {
            // Example: with 7 items and lastRowIndex 3, index 6 is in row 3 and gets no bottom
            // divider, while index 5 is in row 2 and does.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = DesignColorPalette.neutral6,
            )
        }
    }
}
