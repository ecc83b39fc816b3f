/*
 * Holds four fixed composable text labels as lambda values in a singleton object, each with a
 * RowScope receiver, so they can be passed wherever row-scoped content is expected.
 */
package drive.view.dialog

import androidx.compose.runtime.Composable
import app.drive.theme.NaviColors
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

internal object DriveTestComposables {
    /**
     * The first three labels all use the same navi_black color.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uB2EB\uAE30",
            color = NaviColors.navi_black,
        )
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uAE30\uBCF8",
            color = NaviColors.navi_black,
        )
    }

    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uCE74\uBA54\uB77C",
            color = NaviColors.navi_black,
        )
    }

    /**
     * Unlike the other three, this label sets no color, so Text uses its default color instead.
     */
    val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uACBD\uB85C\uCDE8\uC18C",
        )
    }

}
