/*
 * Provides fixed composable lambdas for the PIN setting screen: a warning icon and a confirm
 * label. Each is built once inside the object and shared by every use.
 */
package pin.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds
import app.resources2.StringIds

object PinSettingScreenComposables {
    /**
     * With a null contentDescription, screen readers skip this icon.
     */
    internal val lambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning), contentDescription = null
        )
    }
    /**
     * Usable wherever a RowScope content slot, such as button content, is expected.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_confirm))
    }
}
