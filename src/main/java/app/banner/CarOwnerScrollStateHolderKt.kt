/*
 * Creates the composable's CarOwnerScreenState from a list state and a pager state, defaulting to
 * freshly remembered ones.
 */
package app.banner

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import carowner.ui.PagerState
import carowner.ui.rememberNaviPagerState

@Composable
fun rememberCarOwnerScrollController(
    lazyListState: LazyListState = rememberLazyListState(),
    pagerState : PagerState = rememberNaviPagerState(),
): CarOwnerScreenState {
    // Builds a new CarOwnerScreenState only when either state instance changes.
    return remember(lazyListState, pagerState) {
        CarOwnerScreenState(lazyListState, pagerState)
    }
}
