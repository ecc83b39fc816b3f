/*
 * Renders a 34dp-tall outlined button labeled with the passcode reset string resource. Taps go
 * straight to the supplied onClick, with no wrapper or remembered lambda in between.
 */
package prilaza

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import app.pin.keypad.RoundedOutlinedButton
import app.resources2.StringIds
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

internal class ResetPasscodeButton(
    private val onClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        RoundedOutlinedButton(
            modifier = Modifier.height(34.dp),
            text = stringResource(StringIds.home_family_passcode_change_reset_button_title),
            onClick = onClick
        )
    }
}
