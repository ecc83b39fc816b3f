/*
 * Draws a section header row: a full-width, 62dp-high box with 20dp side padding that shows the
 * title in the bold headline style.
 */
package poidetail.item.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.headlineBold

@Composable
fun VerticalInfoTab(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
            // CenterStart on the child overrides the box's TopStart default, so the title is
            // centred vertically.
            Text(
            modifier = Modifier.align(Alignment.CenterStart),
            text = title,
            style = headlineBold
        )
    }
}
