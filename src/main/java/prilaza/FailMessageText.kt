/*
 * Shows the enter-PIN scene's failure message as centered text in the theme's primary5 color.
 */
package prilaza

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import unnamed.ThemeTokens

internal class FailMessageText(
    private val scene: PinScene.EnterPinScene
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null message becomes an empty string, so the Text is still composed. The explicit 14sp
        // takes precedence over the size from body2.
        Text(
            text = scene.failMessage.orEmpty(),
            color = ThemeTokens.colors.primary5,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.body2
        )
    }
}
