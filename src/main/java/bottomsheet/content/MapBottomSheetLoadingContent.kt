/*
 * Draws a loading placeholder of three shimmer bars on a white, padded background, stacked from
 * the top-left. The first two bars have fixed widths of 80dp and 160dp and the last spans the full
 * width, all 16dp tall. A private preview renders it inside TDesignTheme.
 */
package bottomsheet.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import ui.compose.screen.Shimmer

@Composable
fun MapBottomSheetLoadingContent() {
    // The background is applied before the padding, so the white also fills the padded margin.
    Box(
        modifier = Modifier
            .background(Color.White)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The padding comes before the size, so the 8dp gap sits below an 80dp by 16dp bar
            // rather than shrinking it.
            Shimmer(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .size(width = 80.dp, height = 16.dp),
            )

            // A 24dp gap separates the two short bars from the full-width bar.
            Shimmer(
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .size(width = 160.dp, height = 16.dp),
            )

            // fillMaxWidth takes the width left inside the box's 20dp side padding.
            Shimmer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp),
            )
        }
    }
}

@Composable
private fun LoadingPreview() {
    TDesignTheme {
        MapBottomSheetLoadingContent()
    }
}
