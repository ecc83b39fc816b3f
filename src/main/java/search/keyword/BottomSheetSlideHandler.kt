/*
 * Reacts to bottom-sheet slide fractions. Values in range go to the controller, and a settled,
 * fully lowered sheet over a shown result list is logged as an analytics event.
 */
package search.keyword

import app.analytics3.TiaraTracker
import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import app.guide.isShowResult
import home.search.bottomsheet.SearchResultBottomSheetController

internal class BottomSheetSlideHandler(
        private val controller: SearchResultBottomSheetController,
        private val viewModel: SearchViewModel2,
        private val scaffoldState: NaviScaffoldState,
        private val tracker: TiaraTracker
) : suspend (Float) -> Unit {
    override suspend fun invoke(fraction: Float) {
        // The range check is inclusive, so both 0 and 1 reach the controller; anything outside is
        // dropped.
        if (fraction in 0.0..1.0) {
            controller.handleBottomSheetSlide(fraction)
        }
        // Logs only when the fraction is exactly 0, both the current and the target value are
        // Collapsed, no map sheet is showing and results are visible. Frames where the sheet is
        // still heading elsewhere therefore do not produce the event.
        if (fraction == 0f && !controller.isMapBottomSheetShowing() &&
                viewModel.uiState.isShowResult() &&
                scaffoldState.bottomSheetState.currentValue == SheetValue.Collapsed &&
                scaffoldState.bottomSheetState.targetValue == SheetValue.Collapsed) {
            tracker.trackEventMeta("공통_검색결과", "공통_검색결과_리스트내리기")
        }
    }
}
