/*
 * Builds the sheet body by handing bottomSheetLayout a handle slot and a collapsible-content slot
 * built from the constructor values, with a height cap.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

private class BottomSheetColumnContent(
    private val maxHeight: Float,
    private val color: Color,
    private val sheetContent: @Composable (ColumnScope.() -> Unit),
    private val collapsedHeight: Float?,
    private val state: BottomSheetState,
    private val density: Density,
    private val heightState: MutableState<Float>,
    private val collapsibleContent: @Composable ColumnScope.(IntSize, Constraints) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // requiredHeightIn treats maxHeight as dp and ignores the parent's constraints, so a
        // maxHeight of 480f caps the sheet at 480.dp even in a shorter parent; collapsedHeight,
        // state, density and heightState pass straight through to the content slot.
        bottomSheetLayout(
            handle = BottomSheetHandleLayout(color, sheetContent),
            modifier = Modifier.requiredHeightIn(max = maxHeight.dp),
            content = BottomSheetCollapsibleContent(collapsedHeight, state, density, heightState, collapsibleContent)
        )
    }
}
