/*
 * Exposes the car info banner indices now in view as a () -> IntRange, so each call reads the
 * latest scroll state.
 */
package app.banner

import androidx.compose.runtime.State

class CarInfoBannerRangeProvider(
    private val visible: State<Boolean>,
    private val screenState: CarOwnerScreenState
) : () -> IntRange {
    override fun invoke(): IntRange {
        // When visible is true, only the pager's current page counts, as currentPage..currentPage;
        // otherwise an empty layout gives 0..0.
        return if (visible.value)
            screenState.carInfoBannerListState.currentPage.let { IntRange(it, it) }
        else
            screenState.carInfoBannerListState.lazyListState.layoutInfo.visibleItemsInfo.let { visibleItems ->
                IntRange(visibleItems.firstOrNull()?.index ?: 0, visibleItems.lastOrNull()?.index ?: 0)
            }
    }
}
