/*
 * Serves as the size-aware sheet content: each composition takes the explicit height, or the given
 * size's height in pixels when it is null, as the collapsed height and hands it to the sheet state
 * in dp, then shows the caller's content in a top-start Column.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

private class BottomSheetCollapsibleContent(
    private val height: Float?,
    private val state: BottomSheetState,
    private val density: Density,
    private val heightState: MutableState<Float>,
    private val content: @Composable ColumnScope.(IntSize, Constraints) -> Unit,
) : @Composable (IntSize, Constraints) -> Unit{
    @Composable override fun invoke(intSize: IntSize, constraints: Constraints) {
        setCollapsedHeight(heightState, height ?: intSize.height.toFloat())
        // This runs after setCollapsedHeight, and the value read back is treated as pixels, so
        // 168f at density 2 reaches the state as 84.dp.
        state.setCollapseHeight((density.run { getCollapsedHeight(heightState).toDp() }))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content(intSize, constraints)
        }
    }
}
