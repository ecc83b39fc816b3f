/*
 * Renders a 34 dp tall outlined button labeled from a string resource. Taps on the button are
 * forwarded straight to the supplied click callback.
 */
package dorrelix

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.pin.keypad.RoundedOutlinedButton
import app.resources2.StringIds

class PinMissingButtonContent(
  private val onClick: () -> Unit,
) {

  @Composable
  fun Content() {
    RoundedOutlinedButton(
      modifier = Modifier
        .height(34.dp),
      onClick = onClick,
      text = stringResource(StringIds.home_family_billing_enter_passcode_passcode_missing_button),
    )
  }

}
