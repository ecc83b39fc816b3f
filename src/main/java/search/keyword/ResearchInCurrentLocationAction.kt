/*
 * Click handler that logs the same analytics event as CurrentLocationSearchAction and then sends
 * the search-again button event to the search view model.
 */
package search.keyword

import app.analytics3.TiaraTracker
import app.guide.PoiAction

class ResearchInCurrentLocationAction(
    private val tracker: TiaraTracker,
    private val viewModel: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        tracker.trackEventMeta(
            "공통_검색결과",
            "공통_검색결과_현지도에서재검색"
        )
        viewModel.sendUiEvent(PoiAction.OnClickBtnSearchAgain)
    }
}
