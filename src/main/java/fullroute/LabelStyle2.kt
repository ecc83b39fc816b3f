/*
 * Models a route label as a numbered index, custom colored text, or nothing.
 */
package fullroute

import androidx.compose.ui.graphics.Color
import app.design.typography.DesignColorPalette
import app.drive.theme.NaviColors

sealed class LabelStyle2 {
    data class IndexLabel(val index: Int) : LabelStyle2()
    /**
     * Only text is required, and both colors default to theme values.
     */
    data class CustomLabel(
        val textColor: Color = NaviColors.navi_cool,
        val text: String,
        val bgColor: Color = DesignColorPalette.primary1
    ) : LabelStyle2()

    data object EmptyLabel : LabelStyle2()
}
