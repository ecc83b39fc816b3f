/*
 * Composable that shows the search ad banner at full width and 78 dp high, but only when both a
 * keyword and a card view are present. It attaches AdVisibilityTrackerLambda so that every layout
 * pass checks whether to log the impression. The keyword and visibility flag are passed in as
 * caller-owned state, so the impression flag lasts across recompositions even though a new tracker
 * object is built each time.
 */
package search.keyword

import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import home.search.bottomsheet.SearchBottomSheetViewModel
import app.analytics3.TiaraTracker

class BizboardContentLambda(
    private val cardView: State<CardView?>,
    private val keyword: MutableState<String?>,
    private val sheetOffset: State<Float>,
    private val uiState: SearchBottomSheetViewModel.UiState,
    private val tracker: TiaraTracker,
    private val visibleState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A local copy lets the null check smart-cast the view for the call below.
        val contentView = cardView.value
        // If either value is null, nothing is emitted, and no impression can be tracked.
        if (keyword.value != null && contentView != null) {
            SearchBizboardContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .onGloballyPositioned(
                        AdVisibilityTrackerLambda(sheetOffset,
                            uiState,
                            tracker,
                            keyword,
                            visibleState
                        )
                    ),
                contentView = contentView
            )
        }
    }
}
