/*
 * Adapts the two-argument option handler to a one-argument callback, forwarding each option with
 * SORT as its source.
 */
package poi.detail

import app.drive.model.ScreenAction.FilterAction.OnSelectSearchOption.SearchOptionFrom
import app.search.state.SearchListOption

class SortClickLambda(
    private val onSelect: (SearchListOption, SearchOptionFrom) -> Unit,
) : (SearchListOption) -> Unit {

    override fun invoke(option: SearchListOption) {
        onSelect(option, SearchOptionFrom.SORT)
    }
}
