/*
 * Holds ranking tabs, each a category with its ordered places, plus the selected index and an
 * expanded flag, and answers every display question from the selected tab's list. Collapsed,
 * portrait shows the top 3 and landscape the top 4; expanded shows up to 20. getVisibleItems and
 * showBtnMore take orientation as an argument, while getMoreBtnMsg reads it from the current
 * configuration and so must run in composition. The companion holds seven sample places and two
 * sample states built from them.
 */
package app.trend.state

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.LocalConfiguration
import app.lab.FuelType
import app.search2.Poi
import app.search2.PlaceCategory2
import app.search2.TrendPoi
import app.search2.tab.CategoryTab
import app.ui.lambdas.getDummyAttribute
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.min

/**
 * 화면 세로일 경우 3개의 장소가 노출되고
 *
 * 가로일 경우 4개의 장소가 노출됩니다.
 * */
@Immutable
data class TrendRankingTabState(
    val tabItems: ImmutableList<CategoryTab<TrendPoi>>,
    val selectedIndex: Int,
    val isExpanded: Boolean = false,
) {
    /**
     * Evaluated once when the state is built, so a copy with a new selectedIndex gets a fresh
     * value. It is null for an index outside tabItems, whereas the methods below index tabItems
     * directly and need selectedIndex in range.
     */
    val selectedTab: CategoryTab<TrendPoi>? = tabItems.getOrNull(selectedIndex)

    /**
     * Cuts the selected list to the collapsed count or to 20, then groups it into rows: one place
     * per row in portrait, two in landscape. For 7 places in landscape, collapsed gives
     * [[1,2],[3,4]] and expanded gives [[1,2],[3,4],[5,6],[7]], the last row holding a single
     * place. An empty list yields no rows.
     */
    fun getVisibleItems(isPortrait: Boolean): List<List<TrendPoi>> {
        val maxCount = 20
        return if (isPortrait) {
            tabItems[selectedIndex].poiList
                .take(if (!isExpanded) 3 else maxCount)
                .chunked(1)
        } else {
            tabItems[selectedIndex].poiList
                .take(if (!isExpanded) 4 else maxCount)
                .chunked(2)
        }
    }

    /**
     * True only while collapsed and when the list holds more places than the collapsed view shows.
     * So 4 places show the button in portrait but not in landscape, and once expanded the button
     * stays hidden.
     */
    fun showBtnMore(isPortrait: Boolean): Boolean {
        return if (isPortrait) {
            !isExpanded && tabItems[selectedIndex].poiList.size > 3
        } else {
            !isExpanded && tabItems[selectedIndex].poiList.size > 4
        }
    }

    /**
     * Builds the label for the hidden ranks, starting one past the collapsed count and ending at
     * the list size capped at 20, like the expanded view. In portrait, 7 places give 4~7, 25 give
     * 4~20, and exactly 4 give the single rank 4; landscape works the same way starting from 5. It
     * does not look at isExpanded.
     */
    @Composable
    fun getMoreBtnMsg(): String {
        val configuration = LocalConfiguration.current

        return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Exactly 4 places leave a single hidden rank in portrait, so the label names that
            // rank alone instead of a range.
            if (tabItems[selectedIndex].poiList.size == 4)
                "${tabItems[selectedIndex].poiList.size}위 더보기"
            else
                "4~${min(tabItems[selectedIndex].poiList.size, 20)}위 더보기"
        } else {
            if (tabItems[selectedIndex].poiList.size == 5)
                "${tabItems[selectedIndex].poiList.size}위 더보기"
            else
                "5~${min(tabItems[selectedIndex].poiList.size, 20)}위 더보기"
        }
    }

    // 1부터 시작하는 순위, 목록에 없으면 0
    fun getRanking(target: TrendPoi): Int {
        // Compares by id rather than by the whole object and returns the first matching position.
        // With the sample list, a place with id "3" ranks 3 whatever its other fields hold.
        tabItems[selectedIndex].poiList.forEachIndexed { index, poi ->
            if (poi.id == target.id) {
                return index + 1
            }
        }
        // Reached when no id matches, including when the selected list is empty.
        return 0
    }

    companion object {
        const val LOG = "방문 인기 차트"

        /**
         * Seven sample places with ids "1" to "7": six restaurants followed by one cafe. mockState
         * relies on that order to build its restaurant and cafe tabs with take(6) and takeLast(1).
         */
        val dummyPoiList: PersistentList<TrendPoi> = persistentListOf(
            TrendPoi(
                poi = Poi(
                    id = "1",
                    name = "과배기를꽈배기로변경해주시기바랍니다세번째변경요청입니다",
                    x = 30,
                    y = 460,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트"),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 36,
                avgRevisitCount = "0"
            ),
            TrendPoi(
                poi = Poi(
                    id = "2",
                    name = "맥도날드",
                    x = 30,
                    y = 460,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트1", "테스트2", "테스트3", "테스트4", "테스트5", "테스트6"),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 36,
                avgRevisitCount = "2.1"
            ),
            TrendPoi(
                poi = Poi(
                    id = "3",
                    name = "파이브가이즈",
                    x = 30,
                    y = 460,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf(),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 36,
                avgRevisitCount = "3.0"
            ),
            TrendPoi(
                poi = Poi(
                    id = "4",
                    name = "슈퍼두퍼",
                    x = 30,
                    y = 460,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트"),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 36,
                avgRevisitCount = "4.3"
            ),
            TrendPoi(
                poi = Poi(
                    id = "5",
                    name = "롯데리아",
                    x = 30,
                    y = 460,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트"),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 36,
                avgRevisitCount = "2.0"
            ),
            TrendPoi(
                poi = Poi(
                    id = "6",
                    name = "뉴욕버거",
                    x = 10,
                    y = 260,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.RESTAURANT,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트"),
                    attribute = getDummyAttribute(PlaceCategory2.RESTAURANT).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 48,
                avgRevisitCount = "1.0"
            ),
            TrendPoi(
                poi = Poi(
                    id = "7",
                    name = "스타벅스",
                    x = 100,
                    y = 158,
                    addr = "가상시 예시구 샘플로 12",
                    rnAddr = "가상시 예시구 샘플로 12",
                    distance = 0,
                    poiType = PlaceCategory2.CAFE,
                    badges = listOf("뱃지1", "뱃지2"),
                    tags = listOf("주차", "테스트"),
                    attribute = getDummyAttribute(PlaceCategory2.CAFE).toDomain(
                        fuelType = FuelType.Electric),
                ),
                poiType = TrendPoi.PoiType.ACCUMULATE,
                recentCount = 148,
                avgRevisitCount = "1.9"
            ),
        )

        /**
         * Three tabs of 7, 6 and 1 places with the first one selected. In portrait it shows 3 rows
         * with the label 4~7. The last tab holds only the cafe and shows no button in either
         * orientation.
         */
        val mockState = TrendRankingTabState(
            tabItems = persistentListOf(
                CategoryTab<TrendPoi>(
                    title = "전체",
                    poiList = dummyPoiList,
                ),
                CategoryTab<TrendPoi>(
                    title = "음식점",
                    poiList = dummyPoiList.take(6).toImmutableList(),
                ),
                CategoryTab<TrendPoi>(
                    title = "카페",
                    poiList = dummyPoiList.takeLast(1).toImmutableList(),
                )
            ),
            selectedIndex = 0,
        )

        /**
         * A single tab holding all seven sample places, selected at index 0.
         */
        val noTabMockState = TrendRankingTabState(
            tabItems = persistentListOf(
                CategoryTab<TrendPoi>(
                    title = "음식점",
                    poiList = dummyPoiList.toImmutableList(),
                )
            ),
            selectedIndex = 0,
        )
    }
}
