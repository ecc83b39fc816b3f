/*
 * Composable content that renders a fixed string with the given color and text style.
 */
package electro.main.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

private class PaddedTextContent(
    private val text: String,
    private val color: Color,
    private val textStyle: TextStyle,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 4 dp padding surrounds the text on every side, so the measured size is 8 dp larger
        // than the text in each dimension.
        Text(
            text = text,
            modifier = Modifier.padding(4.dp),
            color = color,
            style = textStyle,
        )
    }
}
