/*
 * Holds ready-made composable lambdas for the passcode-change screen: lock, license and warning
 * images, two centered subtitle texts, and confirm and cancel labels for row-based slots. Each is
 * a stored value, so a caller passes the same lambda instance on every recomposition.
 */
package prilaza

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import app.resources2.StringIds
import designres.LockImageResourceIds
import androidx.compose.material.Text
import unnamed.ThemeTokens

/**
 * Composable lambdas used by PrilaZaChangeScreen.kt
 */
internal object PrilaZaChangeComposables {

    /**
     * The null content description leaves the image without an accessibility label. This draws the
     * same image as groupLockIconHeader and groupLockIconSection, but editing one leaves the
     * others unchanged.
     */
    val groupLockIconSlot: @Composable () -> Unit = {
        Image(painterResource(LockImageResourceIds.img_32_group_lock), null)
    }

    val groupLockIconHeader: @Composable () -> Unit = {
        Image(painterResource(LockImageResourceIds.img_32_group_lock), null)
    }

    /**
     * The explicit 14.sp font size overrides the size in the body2 style, because Text parameters
     * take precedence over the style.
     */
    val passcodeSubtitleText: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.home_family_passcode_setting_subtitle),
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.body2,
            fontSize = 14.sp,
            color = ThemeTokens.colors.neutral3
        )
    }

    val groupLockIconSection: @Composable () -> Unit = {
        Image(painterResource(LockImageResourceIds.img_32_group_lock), null)
    }

    /**
     * Same layout as passcodeSubtitleText, but it shows the confirm string in the primary5 color.
     */
    val confirmSubtitleText: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.home_family_passcode_setting_confirm_subtitle),
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.body2,
            fontSize = 14.sp,
            color = ThemeTokens.colors.primary5
        )
    }

    val licenseIcon: @Composable () -> Unit = {
        Image(painterResource(DrawableIds.img_48_license), null)
    }

    /**
     * The RowScope receiver matches the content type of Row-based slots, such as the content of a
     * Material Button.
     */
    val primaryConfirmText: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.base_confirm))
    }

    val outlinedCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.base_cancel))
    }

    val warningIcon: @Composable () -> Unit = {
        Image(painterResource(DrawableIds.ic_48_warning), null)
    }

    /**
     * Identical to primaryConfirmText, kept as a separate value.
     */
    val primaryConfirmTextAlt: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.base_confirm))
    }

    val outlinedCancelTextAlt: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.base_cancel))
    }
}
