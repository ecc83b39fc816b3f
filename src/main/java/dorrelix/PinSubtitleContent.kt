/*
 * Shows the subtitle of the PIN entry scene. It shows the default prompt string when the scene has
 * no failure message, and otherwise shows that message in a different theme color.
 */
package dorrelix

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.resources2.StringIds
import unnamed.ThemeTokens

class PinSubtitleContent(
  private val failed: PinScene.EnterPinScene,
) {

  @Composable
  fun Content() {
    // The value is read once into a local so that the null check smart-casts it, which lets the
    // else branch pass it directly as non-null text.
    val failMessage = failed.failMessage
    
    if (failMessage == null) {
      Text(
        text = stringResource(StringIds.family_billing_enter_pin_subtitle),
        color = ThemeTokens.colors.neutral3,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = ThemeTokens.typography.body2
      )
    } else {
      Text(
        text = failMessage,
        color = ThemeTokens.colors.primary5,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = ThemeTokens.typography.body2
      )
    }
  }

}
