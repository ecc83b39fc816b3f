/*
 * Lays out a single primary 52dp button that fills the width of a colored row. The button is
 * disabled by default and does nothing on click unless the caller supplies a callback.
 */
package paymentdialog.v2.composable

import unnamed.ThemeTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import renbeza.button.RenbezaButtons

@Composable
fun BottomButtonSection(
    modifier: Modifier = Modifier,
    background: Color = ThemeTokens.colors.bg2,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The background is applied before the caller's modifier, so any padding the caller passes
    // sits inside the colored area.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.background(background).then(modifier),
    ) {
        // weight(1f) stretches the button across the row's full width.
        RenbezaButtons.PrimaryH52(
            onClick = onClick,
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // Exposes the button to accessibility services with the button role.
                    role = Role.Button
                },
            enabled = enabled,
            content = ComposableSingletonsBottomButtonSection.lambda1,
        )
    }
}
