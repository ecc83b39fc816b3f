/*
 * Renders a preview column of RenbezaIcon composables (Home, Back and Close), then the white-icon
 * close variant inside a box filled with the theme's black1 colour.
 */
package app.zenvilin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens
import app.zenvilin.RenbezaIcon

@Composable
fun PushAlertPreview() {
    // Stacks every RenbezaIcon variant, with 5 dp spacers between them.
    Column {
        RenbezaIcon.Home()
        Spacer(modifier = Modifier.height(5.dp))
        RenbezaIcon.Back()
        Spacer(modifier = Modifier.height(5.dp))
        RenbezaIcon.Close()
        Spacer(modifier = Modifier.height(5.dp))

        // Only this last icon gets a background; the Box has no size modifier, so it wraps the
        // icon and the black1 fill covers only its bounds.
        Box(modifier = Modifier.background(ThemeTokens.colors.black1)) {
            RenbezaIcon.CloseWithWhiteIcon()
        }
    }
}
