/*
 * Holds reusable composable slots for the PIN management screen: a title, an info icon and yes/no
 * button labels. Each one reads its text or image from resources when composed, so it follows the
 * current locale and theme.
 */
package pin.management

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import drive.viewmodel.DrawableIds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.RowScope

// Shared composable lambdas used by the PIN management screen.
object PinManagementComposables {
    /**
     * It has a RowScope receiver, so it can fill a row slot. The text spans the full row width and
     * uses the theme's title2 style and neutral1 colour.
     */
    internal val passcodeTitleLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.base_passcode_setup_passcode),
            modifier = Modifier.fillMaxWidth(),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.title2
        )
    }
    /**
     * The content description is null, so accessibility services treat the icon as decorative.
     */
    internal val infoIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_info),
            contentDescription = null
        )
    }
    /**
     * Button label content, typed as a row slot.
     */
    internal val yesButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_yes))
    }
    internal val noButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_no))
    }
}
