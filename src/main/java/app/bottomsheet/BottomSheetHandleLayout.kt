/*
 * Draws a centred drag handle above the sheet's header content in a top-start Column, with the
 * handle first so the header always sits below it.
 */
package app.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class BottomSheetHandleLayout(
    private val color: Color,
    private val content: @Composable (ColumnScope.() -> Unit),
) : @Composable () -> Unit {
    /**
     * Fixed thickness of the handle bar; the top padding and the 2.dp corner radius both depend on
     * it.
     */
    val handleHeight = 4.dp

    @Composable override fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The top padding is DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT minus handleHeight, so the bar's
            // bottom edge lands at that constant; fillMaxWidth then wrapContentWidth centres the
            // 40.dp bar, and a 2.dp radius on a 4.dp bar gives fully rounded ends; a constant
            // below 4.dp gives negative padding, which padding rejects.
            Spacer(
                Modifier.padding(top = DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT - handleHeight)
                    .fillMaxWidth().wrapContentWidth().width(40.dp).height(handleHeight)
                    .background(color, RoundedCornerShape(2.dp))
            )
            content()
        }
    }
}
