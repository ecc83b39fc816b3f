package search.keyword

import search.keyword.SearchViewModel as RouteGuidance

/**
 * Click handler whose only work is asking route guidance to hide its tooltip.
 */
class HideTooltipAction(private val routeGuidance: RouteGuidance) : () -> Unit {
    override fun invoke() {
        routeGuidance.hideToolTip()
    }
}
