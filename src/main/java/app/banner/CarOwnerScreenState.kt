/*
 * Holds the main list's scroll state together with the car info banner pager state.
 */
package app.banner

import androidx.compose.foundation.lazy.LazyListState
import carowner.ui.PagerState

class CarOwnerScreenState(
    val screenListState: LazyListState,
    val carInfoBannerListState: PagerState
)
