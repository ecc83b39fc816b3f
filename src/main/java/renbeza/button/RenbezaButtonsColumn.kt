/*
 * Lays out a full-width column, with content stacked from the top and aligned to the start edge.
 * It shows an "H48" heading followed by three RenbezaButtons H48 variants, each with a no-op click
 * handler and a literal text label.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text

@Composable
fun RenbezaButtonsColumn() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("H48")
        // Each label is a literal string written here, not derived from the variant's name.
        RenbezaButtons.OutlinedH48(onClick = {}) {
            Text("WhiteOutlined")
        }
        RenbezaButtons.PrimaryOutlinedH48(onClick = {}) {
            Text("Warning")
        }
        RenbezaButtons.Neutral6H48(onClick = {}) {
            Text("Primary")
        }
    }
}
