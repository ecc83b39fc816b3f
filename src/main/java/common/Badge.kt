package common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.caption2Bold

/**
 * A small label with one line of text on a coloured, optionally bordered shape.
 */
@Composable
fun Badge(
    modifier: Modifier = Modifier,
    text: String,
    textModifier: Modifier = Modifier.padding(horizontal = 4.dp),
    textStyle: TextStyle = caption2Bold,
    containerColor: Color = DesignColorPalette.primary6,
    contentColor: Color = DesignColorPalette.primary1,
    shape: Shape = RoundedCornerShape(2.dp),
    border: BorderStroke? = null,
) {
    Box(
        modifier = modifier
            .clip(shape)
            .background(containerColor)
            .let { if (border != null) it.border(border, shape) else it },
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, style = textStyle, color = contentColor, maxLines = 1, modifier = textModifier)
    }
}
