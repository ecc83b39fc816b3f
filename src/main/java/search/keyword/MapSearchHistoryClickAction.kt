/*
 * Click wrapper that logs an analytics event and then runs the caller's onClick, so every click is
 * tracked first.
 */
package search.keyword

import app.analytics3.TiaraTracker

class MapSearchHistoryClickAction(
    private val tracker: TiaraTracker,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        tracker.trackEventMeta(
            "공통_검색이력",
            "공통_검색이력_지도지정클릭"
        )
        onClick()
    }
}
