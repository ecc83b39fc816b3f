/*
 * Shows a generic error screen with a system-error image, a main message and a dimmer sub-message,
 * and a full-width retry button at the bottom. The Column fills whatever height the caller's
 * modifier gives it. Two equal weighted spacers centre the image and texts in the space above the
 * button. Tapping the button runs onRetryClick, wrapped by rememberThrottled.
 */
package paymentmethod.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import renbeza.button.RenbezaButtons
import app.resources2.DrawableIds
import app.resources2.StringIds
import core.compose.rememberThrottled
import unnamed.ThemeTokens

@Composable
internal fun RetrySection(
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one before the button both have weight 1f, so they split the free
        // height evenly. For example, 200dp left over becomes 100dp above the image and 100dp
        // below the sub-text.
        Spacer(Modifier.weight(1f))
        // A fixed 16dp gap is kept above the image even when the weighted spacers shrink to zero.
        Spacer(Modifier.height(16.dp))
        Image(
            painter = painterResource(DrawableIds.img_180_systemerror),
            contentDescription = null,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(StringIds.base_error_common_main),
            modifier = Modifier.padding(horizontal = 20.dp),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.body1,
        )
        Spacer(Modifier.height(8.dp))
        // Using neutral3 and body2, against the main text's neutral1 and body1, makes this line
        // read as secondary.
        Text(
            text = stringResource(StringIds.base_error_common_sub),
            modifier = Modifier.padding(horizontal = 20.dp),
            color = ThemeTokens.colors.neutral3,
            style = ThemeTokens.typography.body2,
        )
        Spacer(Modifier.weight(1f))
        // The lambda built by rememberThrottled is passed positionally as the button's first
        // argument. The 20dp start and end padding matches the texts' side padding, so the button
        // lines up with them.
        RenbezaButtons.PrimaryH52(
            rememberThrottled { onRetryClick() },
            Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth(),
        ) {
            Text(text = stringResource(StringIds.base_retry))
        }
        // Keeps a fixed 16dp margin between the button and the bottom of the column.
        Spacer(Modifier.height(16.dp))
    }
}
