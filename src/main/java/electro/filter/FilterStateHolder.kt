/*
 * Holds a search filter in Compose state and changes it only by assigning copies, so each click
 * replaces state and triggers recomposition. Single-choice groups select only the clicked index.
 * Charger types work differently: index 0 is set by clickChargerTypesAll, index 1 by
 * clickMyChargerConnector, and the remaining indexes toggle independently.
 */
package electro.filter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.electro.model.SearchFilter

class FilterStateHolder(initState: SearchFilter) {

    var state by mutableStateOf(initState)

    fun clickMyChargerConnector() {
        val currentState = state.chargerTypes
        // The old flag of item 1 is read before mapping. Item 1 flips and item 0 takes the old
        // value, so they always end up opposite, and every other type is cleared. Example: if item
        // 1 was off, the result is item 0 off, item 1 on and the rest off. This needs at least two
        // items.
        val currentSelection = currentState.items[1].selected
        val updatedItems = currentState.items.mapIndexed { index, option ->
            when (index) {
                0 -> option.copy(selected = currentSelection)
                1 -> option.copy(selected = !currentSelection)
                else -> {
                    option.copy(selected = false)
                }
            }
        }
        state = state.copy(
            chargerTypes = currentState.copy(
                items = updatedItems
            )
        )
    }


    fun clickChargerTypesAll() {
        val currentState = state.chargerTypes
        state = state.copy(
            chargerTypes = currentState.copy(
                items = currentState.items.mapIndexed { index, item -> item.copy(selected = index == 0) }
            )
        )
    }

    /**
     * Any selectedIndex outside the list leaves the whole group unselected.
     */
    fun updatePublic(selectedIndex: Int) {
        val currentState = state.`public`
        state = state.copy(
            `public` = currentState.copy(
                items = currentState.items.mapIndexed { index, item -> item.copy(selected = index == selectedIndex) },
            )
        )
    }

    fun updateDistance(selectedIndex: Int) {
        val currentState = state.distance
        state = state.copy(
            distance = currentState.copy(
                items = currentState.items.mapIndexed { index, item -> item.copy(selected = index == selectedIndex) }
            )
        )
    }

    fun updatePaymentMethod(selectedIndex: Int) {

        val currentState = state.naviPay
        state = state.copy(
            naviPay = currentState.copy(
                items = currentState.items.mapIndexed { index, item -> item.copy(selected = index == selectedIndex) }
            )
        )
    }

    fun updateBusiness(business: List<SearchFilter.FilterOption>) {
        val currentState = state.business
        // Replaces the business items wholesale with the caller's list, and no selection rule is
        // applied.
        state = state.copy(business = currentState.copy(items = business))
    }

    fun updateChargerType(selectedIndex: Int) {
        val currentState = state.chargerTypes
        // Items 0 and 1 are always cleared, and only the clicked item toggles; other types keep
        // their flags. Example: for [0, 1, A, B] with A on, clicking index 3 leaves A and B on.
        // Passing 0 or 1 only clears those two.
        val updatedItems = currentState.items.mapIndexed { index, option ->
            if (index == 0 || index == 1) {
                option.copy(selected = false)
            } else {
                var newItem: SearchFilter.FilterOption = option
                if (index == selectedIndex) newItem = option.copy(selected = !option.selected)
                newItem
            }
        }

        // 선택된 항목이 없으면 첫 번째 항목을 선택
        if (updatedItems.none { it.selected }) updatedItems[0].selected = true

        state = state.copy(
            chargerTypes = currentState.copy(items = updatedItems)
        )
    }
}
