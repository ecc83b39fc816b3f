/*
 * Keeps composable lambdas for picker dialog content. One shows the whole dialog screen built from
 * previewModel. Another shows a single unchecked PickerCheckBox with a long label and a change
 * handler that does nothing. The other two draw a check icon. The icon lambdas take
 * AnimatedVisibilityScope as their receiver, so they can be passed as AnimatedVisibility content.
 */
package ui.compose.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.design.DrawableResources
import app.picker.PickerItem

internal object PickerDialogLambdas {
    internal val lambda1: @Composable () -> Unit = {
        PickerDialogScreen(state = previewModel)
    }

    internal val lambda2: @Composable () -> Unit = {
        PickerCheckBox(
            item = PickerItem(
                "The remaining space after measuring the icon, text and r",
                true,
                "",
                null,
                null,
            ),
            checked = false,
            onCheckedChange = {},
        )
    }

    /**
     * A null contentDescription leaves the icon out of accessibility announcements; lambda4 draws
     * exactly the same image.
     */
    internal val lambda3: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.navi_ic_24_check_on),
            contentDescription = null,
        )
    }

    internal val lambda4: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.navi_ic_24_check_on),
            contentDescription = null,
        )
    }
}
