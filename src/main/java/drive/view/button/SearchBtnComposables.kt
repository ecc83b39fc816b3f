package drive.view.button

import androidx.compose.runtime.Composable
import app.navigation.state.SearchState

/**
 * SearchBtn 미리보기 컴포저블
 */
object SearchBtnComposables {

        /**
         * SearchBtn - 모든 플래그 false (주간)
         */
        internal val SearchBtnPreview1 : @Composable () -> Unit = {
            SearchBtnContent(
                isNight = false,
                isLowVision = false,
                show = false,
                isParkingTooltip = false,
                searchType = SearchState.SearchType.NONE,
                fuelType = SearchState.FuelType.NONE,
            )
        }

        /**
         * SearchBtn - show, isNight true (야간)
         */
        internal val SearchBtnPreview2 : @Composable () -> Unit = {
            SearchBtnContent(
                isNight = true,
                isLowVision = false,
                show = true,
                isParkingTooltip = false,
                searchType = SearchState.SearchType.NONE,
                fuelType = SearchState.FuelType.NONE,
            )
        }

}
