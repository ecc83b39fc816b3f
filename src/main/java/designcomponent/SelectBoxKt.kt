package designcomponent

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular

/**
 * A bordered 56dp box that shows one value; enableBox draws it in the active colours.
 */
@Composable
fun SelectBox(
    modifier: Modifier = Modifier,
    enableBox: Boolean,
    value: String,
) {
    Surface(
        color = if (enableBox) DesignColorPalette.bg2 else DesignColorPalette.bg,
        modifier = modifier
            .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 16.dp, end = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = value,
                color = if (enableBox) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                style = body1Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
