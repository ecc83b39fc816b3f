/*
 * Holds fixed Compose content as lambda values in an object, so each is created once and can be
 * handed to dialog icon slots and button content slots without being rebuilt on every
 * recomposition. The no-argument lambdas draw one image with a null content description, so
 * accessibility services treat it as decorative. The RowScope lambdas emit one Text, which fits a
 * row-based slot such as a Material Button's content. None of them hold state or take parameters,
 * so they can be shared across callers and used in any order.
 */
package dorrelix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dialog.DialogIcons
import designres.LockImageResourceIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import unnamed.ThemeTokens

/**
 * Holder for the composable lambdas used by the family billing screen's dialogs and buttons.
 */
internal object DorreLixComposables {

    internal val lambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(LockImageResourceIds.img_32_group_lock),
            contentDescription = null,
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(DialogIcons.ic_48_info),
            contentDescription = null,
        )
    }

    internal val lambda3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_confirm))
    }

    /**
     * This is the only button label that sets its own style and color from ThemeTokens; the other
     * labels take the text style and color provided by their enclosing slot.
     */
    internal val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.base_no_show_again),
            style = ThemeTokens.typography.body1,
            color = ThemeTokens.colors.neutral2,
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        Image(
            painter = painterResource(DialogIcons.ic_48_error),
            contentDescription = null,
        )
    }

    internal val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.home_family_billing_passcode_lock_send_notification),
        )
    }

    internal val lambda7: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_close))
    }

    /**
     * Draws the same info icon as lambda2.
     */
    internal val lambda8: @Composable () -> Unit = {
        Image(
            painter = painterResource(DialogIcons.ic_48_info),
            contentDescription = null,
        )
    }

    /**
     * Same content as lambda3 and lambda12, but each is a separate lambda instance.
     */
    internal val lambda9: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_confirm))
    }

    internal val lambda10: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_close))
    }

    internal val lambda11: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null,
        )
    }

    internal val lambda12: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.base_confirm))
    }
}
