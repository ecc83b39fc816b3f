/*
 * Logs a search analytics event carrying the current keyword, the parent place's name and the
 * selected category, with order fixed to "1". It then shows a completion toast to confirm the
 * parking request.
 */
package search.keyword

import android.content.Context
import app.analytics3.TiaraTracker
import app.guide.PackageState
import app.resources4.StringResourceIds
import app.toast.showToast

internal class ParkingRequestTracker(
        private val tracker: TiaraTracker,
        private val inputViewModel: SearchViewModel,
        private val packageState: PackageState,
        private val context: Context
) : () -> Unit {
    override fun invoke() {
        val keyword = inputViewModel.keyword
        val name = packageState.parentPlaceInfo.name
        // With no selected category, the category meta is sent as an empty string instead of being
        // left out.
        val category = packageState.selectedCategory?.name ?: ""

        tracker.trackSearchEvent(
                page = "공통_복합상품",
                actionName = "공통_복합상품_상품추가요청",
                searchTerm = keyword,
                eventMeta = mapOf("id" to name, "category" to category),
                props = mapOf("order" to "1")
        )

        // The toast comes after the tracking call, so it appears only once that call has returned
        // normally.
        showToast(context, StringResourceIds.search_request_parking_complete)
    }
}
