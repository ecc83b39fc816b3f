/*
 * Draws the loading layout for the electro main screen as a fixed column of six ShimmerSpacer
 * blocks. Each block is pushed 16.dp down from the one above and inset 20.dp on both sides.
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

@Composable
fun ElectroMainLoadingScreen() {
    // This horizontal inset is applied once to the whole column, so every block shares the same
    // 20.dp left and right margin.
    val padding = 20.dp
    // This is the top gap before each block; the first block also gets it, so the column starts
    // 16.dp below its own top.
    val defaultShimmer = 16.dp
    Column(
        modifier = Modifier
            .padding(horizontal = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this first block has a fixed 230.dp width; the five blocks below fill the padded
        // width.
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .width(230.dp)
                .height(24.dp)
        )
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .fillMaxWidth()
                .height(85.dp)
        )
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .fillMaxWidth()
                .height(49.dp)
        )
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .fillMaxWidth()
                .height(151.dp)
        )
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .fillMaxWidth()
                .height(90.dp)
        )
        ShimmerSpacer(
            modifier = Modifier
                .padding(top = defaultShimmer)
                .fillMaxWidth()
                .height(151.dp)
        )
    }
}
