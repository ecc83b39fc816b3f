/*
 * Supplies lazy list content: invoking it with a LazyListScope adds items rendered by
 * LazyItemsTooltipContentItem.
 */
package app.tooltip

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Rect

internal class LazyItemsTooltipContent(
    private val selectedIndex: Int,
    private val listBoundsState: MutableState<Rect?>
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // The item count is fixed at 30 whatever selectedIndex is, and each item receives the same
        // index and the same shared bounds state.
        scope.items(30, itemContent = composableLambdaInstance(1870698956, true, LazyItemsTooltipContentItem(selectedIndex, listBoundsState)))
    }
}
