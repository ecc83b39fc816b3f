/*
 * Shows six shimmering placeholder bars stacked in a top-aligned column with 20dp side padding,
 * each set 16dp below the one before. Fixed heights keep the placeholder layout stable whatever
 * content later replaces it.
 */
package electro.main.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.shimmer.ShimmerSpacer

// Shimmer placeholders shown while the search screen content is loading.
@Composable
fun ElectroSearchLoadingScreen() {

    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =
            Alignment.Start
    )
    {
        // Only this first bar has a fixed 230dp width; the other five span the column's full
        // width.
        ShimmerSpacer(Modifier.padding(top = 16.dp).width(230.dp).height(24.dp))
        // The top padding comes before the size in the modifier chain, so each 16dp gap sits
        // outside the stated bar height.
        ShimmerSpacer(Modifier.padding(top = 16.dp).fillMaxWidth().height(85.dp))
        ShimmerSpacer(Modifier.padding(top = 16.dp).fillMaxWidth().height(49.dp))
        ShimmerSpacer(Modifier.padding(top = 16.dp).fillMaxWidth().height(151.dp))
        ShimmerSpacer(Modifier.padding(top = 16.dp).fillMaxWidth().height(90.dp))
        ShimmerSpacer(Modifier.padding(top = 16.dp).fillMaxWidth().height(151.dp))
    }
}
