/*
 * Holds one shared composable row-content lambda that draws a fixed caption label in dark gray,
 * using the bold caption style passed through updateSizeToDp.
 */
package app.route.map

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.design.typography.caption2Bold
import app.toast.updateSizeToDp
import androidx.compose.foundation.layout.RowScope

internal object RouteSearchButtonSingletons {
    internal val lambda1: @Composable RowScope.() -> Unit = {
        val style: TextStyle = caption2Bold.updateSizeToDp()
        androidx.compose.material.Text(
            text = "도착지주변",
            color = Color(0xFF494949),
            style = style
        )
        Unit
    }
}
