/*
 * Passes each PoiAction first to handleSearchEvent, then to the view model's UI event path.
 */
package search.keyword

import app.guide.PoiAction

internal class UiEventForwarder(private val viewModel: SearchViewModel2) : (PoiAction) -> Unit {
    override fun invoke(it: PoiAction) {
        handleSearchEvent(viewModel, it)
        viewModel.sendUiEvent(it)
    }
}
