package drive.view.button

import androidx.compose.runtime.Composable
import app.navigation.state.SearchState

/**
 * SearchBtn 미리보기 컴포저블
 */
object SearchBtnComposables {

        /**
         * SearchBtn - 모든 플래그 false
         */
        internal val SearchBtnPreview1 : @Composable () -> Unit = {
            SearchBtnContent(
                showDetail = false,
                enable = false,
                isStartGuide = false,
                isArrive = false,
                searchType = SearchState.SearchType.NONE,
                fuelType = SearchState.FuelType.NONE,
            )
        }

        /**
         * SearchBtn - showDetail, isStartGuide true
         */
        internal val SearchBtnPreview2 : @Composable () -> Unit = {
            SearchBtnContent(
                showDetail = true,
                enable = false,
                isStartGuide = true,
                isArrive = false,
                searchType = SearchState.SearchType.NONE,
                fuelType = SearchState.FuelType.NONE,
            )
        }

}
