/*
 * Supplies two composable row contents for the PIN-setting guide: a plain set-password label and a
 * styled agree-to-all label.
 */
package app.pin3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import unnamed.ThemeTokens

internal object PinSettingGuideComposables {

    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.billing_pin_set_password))
    }

    /**
     * Fills the row width and applies the theme's neutral1 color and body1B style, where lambda1
     * keeps Text's defaults.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringIds.pin_setting_guide_agree_to_all),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.body1B,
        )
    }

}
