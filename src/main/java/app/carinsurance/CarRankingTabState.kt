/*
 * Models the car ranking tab as a sealed set of render states, each reporting how many list rows
 * it needs for the current orientation. Success works out the selected group, its visible rows
 * (one or two items per row) and the show-more flags once, when it is constructed. getItemCount
 * and getBtnMsg then read those values. A fixed mock Success is built once in the companion.
 */
package app.carinsurance

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

sealed class CarRankingTabState : RankingState() {
    /**
     * Null for every state other than Success, so callers can reach Success fields with a safe
     * call.
     */
    val success: CarRankingTabState.Success?
        get() = this as? CarRankingTabState.Success

    object Loading : CarRankingTabState() {
        /**
         * Loading occupies exactly one row.
         */
        override fun getItemCount(isPortrait: Boolean): Int = 1
    }
    data class Error(
        val throwable: Throwable
    ) : CarRankingTabState() {
        /**
         * Error renders no rows, and isVisible also hides it.
         */
        override fun getItemCount(isPortrait: Boolean): Int = 0
    }
    data class Success(
        val title: String,
        val groupItems: List<LanreNiaRankingGroupItem>
    ) : CarRankingTabState() {
        /**
         * Falls back to group 0 when no group is selected, since indexOfFirst gives -1. groupItems
         * must be non-empty for the indexing below.
         */
        val selectedIndex = groupItems.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        private val expand = groupItems[selectedIndex].isExpand

        /**
         * Portrait shows one item per row: 3 items while collapsed, up to MAX_COUNT when expanded.
         */
        val portraitVisibleItems = groupItems[selectedIndex].items
            .take(if (expand) MAX_COUNT else 3)
            .chunked(1)
        /**
         * Landscape pairs items two per row. With 5 collapsed items, take(6) keeps all 5 and
         * chunked(2) yields 3 rows, the last holding one item.
         */
        val landScapeVisibleItems = groupItems[selectedIndex].items
            .take(if (!expand) 6 else MAX_COUNT)
            .chunked(2)
        /**
         * The button shows only while collapsed and when the items exceed what the collapsed view
         * holds: 3 in portrait, 6 in landscape.
         */
        val portraitShowMoreBtn = !groupItems[selectedIndex].isExpand && groupItems[selectedIndex].items.size > 3
        val landScapeShowMoreBtn = !groupItems[selectedIndex].isExpand && groupItems[selectedIndex].items.size > 6

        override fun getItemCount(isPortrait: Boolean): Int {
            val hasMoreBtn = if (isPortrait) { portraitShowMoreBtn } else { landScapeShowMoreBtn }
            // Header, item rows, an optional button row and one more trailing row. For example,
            // portrait with 5 collapsed items gives 1 + 3 + 1 + 1 = 6.
            return 1 + // header
                    (if (isPortrait) { portraitVisibleItems.size } else { landScapeVisibleItems.size }) + // items
                    (if (hasMoreBtn) 1 else 0) + //more btn
                    1
        }
        /**
         * Must run inside composition because it reads the orientation from LocalConfiguration. In
         * portrait, 4 items give a single rank and 12 items give the range 4~10, capped at
         * MAX_COUNT. In landscape the range starts at 7.
         */
        @Composable
        fun getBtnMsg(): String {
            return if(LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT) {
                if(groupItems[selectedIndex].items.size == 4) {
                    "${groupItems[selectedIndex].items.size}위 더보기"
                }else{
                    "4~${groupItems[selectedIndex].items.size.coerceAtMost(MAX_COUNT)}위 더보기"
                }
            }else{
                if(groupItems[selectedIndex].items.size == 7) {
                    "${groupItems[selectedIndex].items.size}위 더보기"
                }else{
                    "7~${groupItems[selectedIndex].items.size.coerceAtMost(MAX_COUNT)}위 더보기"
                }
            }
        }
        companion object {
            const val MAX_COUNT = 10
        }
    }
    object Empty : CarRankingTabState() {
        override fun getItemCount(isPortrait: Boolean): Int = 0
    }

    companion object {
        private val carCategories = arrayOf(
            "전체", "국산차", "수입차", "중고차", "SUV", "전기차", "유모차", "녹차", "발로차", "차차차", "갓갓갓", "최신형", "이젠그만"
        )

        /**
         * Every group is marked selected, so selectedIndex resolves to 0. Group i holds i items,
         * which leaves the first group empty.
         */
        private val mockSuccess: Success =
            Success(
                title = "차량상세",
                groupItems = List(carCategories.size) { i ->
                    LanreNiaRankingGroupItem(
                        id = i.toLong(),
                        tabName = carCategories[i],
                        isSelected = true,
                        isExpand = false,
                        items = List(i) { j ->
                            LanreNiaRankingGroupItem.LanreNiaRankingItem(
                                id = j.toLong(),
                                rank = j,
                                modelId = j.toLong(),
                                modelName = carCategories[i] + j,
                                manufacturerName = "현대",
                                modelTrimName = carCategories[i] + j,
                                imageUrl = "https://images.example/vehicle/cars/201417_grandeur_hybrid.png",
                                carMinPrice = 500,
                                carMaxPrice = 1000,
                                webViewUrl = "",
                                isShowElectroSubsidy = false,
                            )
                        }
                    )
                }
            )
        /**
         * Returns the same instance on each call.
         */
        fun getMockData(): Success {
            return mockSuccess
        }
    }
}
