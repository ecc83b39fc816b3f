/*
 * Logs an analytics event for every search filter click, sending the filter's name as the id.
 */
package search.keyword

import app.analytics3.TiaraTracker
import app.search2.SearchFilter

internal class FilterClickTracker(private val tracker: TiaraTracker) : (SearchFilter) -> Unit {
    override fun invoke(it: SearchFilter) {
        tracker.trackEventMeta("공통_검색결과", "공통_검색결과_필터클릭",
                mapOf("id" to it.name))
    }
}
