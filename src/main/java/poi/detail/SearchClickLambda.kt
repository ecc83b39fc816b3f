/*
 * Adapts the two-argument option handler into a one-argument callback that passes each option on
 * with SEARCH as its source.
 */
package poi.detail

import app.drive.model.ScreenAction.FilterAction.OnSelectSearchOption.SearchOptionFrom
import app.search.state.SearchListOption

class SearchClickLambda(
    private val onSelect: (SearchListOption, SearchOptionFrom) -> Unit,
) : (SearchListOption) -> Unit {

    override fun invoke(option: SearchListOption) {
        onSelect(option, SearchOptionFrom.SEARCH)
    }
}
