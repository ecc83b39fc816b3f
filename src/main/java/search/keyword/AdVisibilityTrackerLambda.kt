/*
 * Layout callback that logs an ad-banner impression event, carrying the current keyword as its id,
 * once the banner's root y minus the sheet offset falls below the root height. It then sets a
 * shared flag so later layout passes skip the event.
 */
package search.keyword

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import app.analytics3.TiaraTracker
import home.search.bottomsheet.SearchBottomSheetViewModel

class AdVisibilityTrackerLambda(
    private val offset: State<Float>,
    private val uiState: SearchBottomSheetViewModel.UiState,
    private val tracker: TiaraTracker,
    private val keyword: MutableState<String?>,
    private val visibleState: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Reading the keyword once means the null check and the event payload see the same value.
        val s = keyword.value
        // Reports the ad banner impression once, when it first enters the visible area
        if (it.positionInRoot().y - offset.value.toInt() < uiState.rootHeight && !visibleState.value && s != null
        ) {
            tracker.trackEventMeta(
                "공통_검색결과",
                "공통_검색결과_광고배너노출",
                mapOf("id" to s)
            )
            // Nothing here clears this caller-owned flag, so at most one event is logged per flag.
            // Example: y 900 and offset 200.7, truncated to 200, give 700 < rootHeight 800, so the
            // event fires.
            visibleState.value = true
        }
    }
}
