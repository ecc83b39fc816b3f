package app.pin.keypad

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import renbeza.button.RenbezaButtonDefaults

/**
 * A pill-shaped outlined button with a text label, used under the PIN dots.
 */
@Composable
internal fun RoundedOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(percent = 50),
        colors = RenbezaButtonDefaults.primaryOutlinedButtonColors(),
    ) {
        Text(text = text)
    }
}
