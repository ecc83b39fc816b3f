/*
 * On each composition, reads the shared list bounds state through getListBounds and returns the
 * resulting Rect.
 */
package app.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

internal class TooltipStateContent(
    private val listBoundsState: MutableState<Rect?>
) {
    @Composable
    operator fun invoke(): Rect {
        return listBoundsState.getListBounds()
    }
}
