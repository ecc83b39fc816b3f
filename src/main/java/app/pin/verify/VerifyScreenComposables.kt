/*
 * Top-level composable lambdas: icon images from drawable resources, and confirm and cancel text
 * labels with a RowScope receiver for row-scoped slots.
 */
package app.pin.verify

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dialog.DialogDrawableIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

val lambda1 =
    @Composable
    {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(DialogDrawableIds.ic_48_info),
            contentDescription = null,
        )
    }
val lambda2: @Composable RowScope.() -> Unit =
    {
        Text(stringResource(StringIds.base_confirm))
    }
val lambda3 =
    @Composable
    {
        Image(
            painterResource(DrawableIds.ic_48_warning),
            contentDescription = null,
        )
    }
val lambda4: @Composable RowScope.() -> Unit =
    {
        Text(stringResource(StringIds.base_confirm))
    }
/**
 * stringResource resolves at composition, following the current configuration's locale.
 */
val lambda5: @Composable RowScope.() -> Unit =
    {
        Text(stringResource(StringIds.base_cancel))
    }
