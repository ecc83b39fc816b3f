/*
 * Holds reusable composable lambdas for the billing screen. Five take a RowScope receiver and
 * render one localized Text, which fits Row-based button content slots, and one draws a warning
 * drawable. Each resource is looked up when the lambda composes, not when the object is created.
 */
package dorrelix

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

// Button contents and the warning icon used by the billing screen.
internal object BillingComposables {
    /**
     * Because this is a val on an object, every caller gets the same lambda instance rather than a
     * new one per recomposition.
     */
    internal val enterButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.billing_pin_enter_btn))
    }

    internal val setPasswordLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.billing_pin_set_password))
    }

    internal val settingNextLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.billing_pin_setting_next_btn))
    }

    /**
     * A null contentDescription makes accessibility services treat the icon as decorative.
     */
    internal val warningIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = DrawableIds.ic_48_warning),
            contentDescription = null
        )
    }

    internal val confirmLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.base_confirm))
    }

    internal val cancelLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.base_cancel))
    }
}
