/*
 * Passes each chosen filter to the view model, which updates the filter and the station list
 * together.
 */
package app.electro.search

import app.electro.model.SearchFilter as EvbeLioSearchFilter

class UpdateSearchFilterAction(private val viewModel: SearchViewModel) : (EvbeLioSearchFilter) -> Unit {

    override fun invoke(filter: EvbeLioSearchFilter) {
        viewModel.updateSearchFilterAndStations(filter)
    }
}
