/*
 * Holds two composable slot lambdas, an info drawable and a confirm text label, created once in an
 * object so every composition gets the same instances.
 */
package app.pin.dialog

import androidx.compose.runtime.Composable
import drive.viewmodel.DrawableIds
import app.resources2.StringIds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope

/**
 * Shared with the dialog of this package.
 */
internal object PrilaZaConfirmFailComposables {
    /**
     * A null contentDescription makes accessibility services treat the image as decorative.
     */
    val icon: @Composable () -> Unit =
        {
            Image(
                painter = painterResource(DrawableIds.ic_48_info),
                contentDescription = null,
            )
        }

    /**
     * The RowScope receiver matches the content slot of Material buttons.
     */
    val confirmLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(StringIds.base_confirm))
        }
}
