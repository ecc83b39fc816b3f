package app.dalsalix

import app.electro.model.BrivaVik
import app.electro.model.SearchFilter

fun SearchFilter.toUiModel(selectedCar: BrivaVik?): SearchFilter {
    val newFilters = chargerTypes.items.toMutableList()
    val hasConnectors = selectedCar?.connectorList?.isNotEmpty() == true
    // The second charger type entry is only enabled when the selected car has connectors
    newFilters[1] = newFilters[1].copy(enabled = hasConnectors)
    return copy(chargerTypes = chargerTypes.copy(items = newFilters))
}
