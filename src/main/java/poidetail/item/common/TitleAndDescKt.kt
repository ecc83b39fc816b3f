/*
 * Lays out a bold title above a description in a muted neutral colour, with an 8dp spacer between
 * them, in a full-width column inset 20dp on each side.
 */
package poidetail.item.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular

@Composable
fun TitleAndDesc(
    title: String,
    desc: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = title, style = body1Bold)
        Spacer(modifier = Modifier.height(8.dp))
        // Text has no line limit by default, so a long title or description wraps and makes the
        // column taller.
        Text(text = desc, color = DesignColorPalette.neutral2, style = body2Regular)
    }
}
