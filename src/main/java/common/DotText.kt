package common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular

/**
 * A line of text led by a small dot in [dotColor], as in a bulleted list.
 */
@Composable
fun DotText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = body2Regular,
    color: Color = DesignColorPalette.neutral3,
    dotColor: Color = color,
) {
    Row(modifier = modifier) {
        Box(
            modifier = Modifier
                .padding(top = 8.dp, end = 6.dp)
                .size(3.dp)
                .background(dotColor, CircleShape)
        )
        Text(text = text, style = style, color = color)
    }
}
