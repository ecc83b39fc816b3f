/*
 * Immutable UI state for the route result card list, whose selection values are derived once when
 * it is built. The two select methods return copies that mark the chosen avoid item selected and
 * the other unselected, leaving a null item null; card selection is only read here, never changed.
 */
package app.route.map

import app.route2.RouteOption2
import app.route2.RouteSummary
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import fullroute.SelectableOption

data class RouteResultCardListUIModel(
    val firstAvoid: FirstAvoidItem?,
    val secondAvoid: SecondAvoidItem?,
    val cardItems: List<CardItem>?,
    val isStopTimer: Boolean,
    val showInaccurate: Boolean = false,
) {
    /**
     * Null when the list is null, empty or has no selected card; for example, flags false, true,
     * true give 1, the first match.
     */
    val selectedCardIndex: Int? = (cardItems ?: emptyList()).indexOfFirst { it.isSelected }.takeIf { it >= 0 }
    val selectedCardItem: CardItem? = selectedCardIndex?.let { idx ->
        cardItems?.get(idx)
    }
    val selectedAvoidOption: List<RouteOption2>? = when {
        firstAvoid != null && firstAvoid.isSelected -> firstAvoid.optionList
        secondAvoid != null && secondAvoid.isSelected -> secondAvoid.optionList
        else -> null
    }
    /**
     * True when there is no first avoid item, because the elvis default applies to null.
     */
    val isSelectRecommend: Boolean = firstAvoid?.isSelected ?: true

    fun selectAvoid(
        avoidItem: SelectableOption,
    ): RouteResultCardListUIModel {
        return when (avoidItem) {
            is FirstAvoidItem -> {
                copy(firstAvoid = firstAvoid?.copy(isSelected = true), secondAvoid = secondAvoid?.copy(isSelected = false))
            }
            is SecondAvoidItem -> {
                copy(firstAvoid = firstAvoid?.copy(isSelected = false), secondAvoid = secondAvoid?.copy(isSelected = true))
            }
        }
    }

    fun selectRecommend(): RouteResultCardListUIModel {
        return copy(firstAvoid = firstAvoid?.copy(isSelected = true), secondAvoid = secondAvoid?.copy(isSelected = false))
    }

    data class CardItem(
        val index: Int,
        val summary: RouteSummary,
        val isSelected: Boolean,
    )
}
