/*
 * Search state is either Empty or a Success holding the car, filters, location, page type, loading
 * flag, stations, notices and a dialog callback; invoke() unwraps Success or gives null.
 */
package app.checkpoint

import app.electro.model.BrivaVik
import app.electro.model.ElectroNotice
import app.electro.model.SearchFilter
import search.ui.SearchFilter as UiSearchFilter
import app.search.SearchLocation

sealed class SearchState {
    operator fun invoke(): Success? {
        return if (this is Success) {
            this
        } else {
            null
        }
    }

    /**
     * A member extension, so it can only be called inside a SearchState scope; it copies four
     * Success fields positionally into SearchTriggerModel.
     */
    fun Success.toSearchTriggerModel(): SearchTriggerModel {
        return SearchTriggerModel(searchLocation, searchPageType, stations, isSearchLoading)
    }

    data class Success(
        val selectedCar: BrivaVik? = null,
        val searchFilter: SearchFilter,
        val uiSearchFilters: List<UiSearchFilter>,
        val searchLocation: SearchLocation,
        val searchPageType: PageType = PageType.DEFAULT,
        val isSearchLoading: Boolean = false,
        val stations: List<ElectroMainStation> = emptyList(),
        val notices: List<ElectroNotice> = emptyList(),
        val showFilterDialog: () -> Unit
    ) : SearchState()

    object Empty : SearchState()
}
