/*
 * A no-argument click callback that forwards the filter's tooltip slot to onTooltipClick each time
 * it is invoked.
 */
package vertical.common.compose

import search.ui.SearchFilter
import search.ui.SearchFilterSlot

private class TooltipClickLambda(
    private val onTooltipClick: (SearchFilterSlot) -> Unit,
    private val filter: SearchFilter,
) : () -> Unit {
    override fun invoke() {
        onTooltipClick(filter.tooltip)
    }
}
