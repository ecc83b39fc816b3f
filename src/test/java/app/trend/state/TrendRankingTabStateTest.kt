package app.trend.state

import app.search2.tab.CategoryTab
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How many places the trend screen's ranking shows, and when it offers more. */
class TrendRankingTabStateTest {

    private val seven = TrendRankingTabState.dummyPoiList
    private val tabs = persistentListOf(CategoryTab("all", seven), CategoryTab("four", seven.take(4).toImmutableList()))

    private fun rowSizes(state: TrendRankingTabState, portrait: Boolean) = state.getVisibleItems(portrait).map { it.size }

    @Test
    fun collapsedShowsThreeRowsUprightAndTwoPairsLyingWithAMoreButton() {
        val state = TrendRankingTabState(tabs, 0)
        assertEquals(listOf(1, 1, 1), rowSizes(state, portrait = true))
        assertEquals(listOf(2, 2), rowSizes(state, portrait = false))
        assertTrue(state.showBtnMore(isPortrait = true))
    }

    @Test
    fun expandedShowsTheWholeListAndNoMoreButton() {
        val state = TrendRankingTabState(tabs, 0, isExpanded = true)
        assertEquals(listOf(2, 2, 2, 1), rowSizes(state, portrait = false))
        assertFalse(state.showBtnMore(isPortrait = false))
    }

    @Test
    fun aTabThatFitsLyingDownOffersNoMore() {
        val state = TrendRankingTabState(tabs, 1)
        assertTrue(state.showBtnMore(isPortrait = true))
        assertFalse(state.showBtnMore(isPortrait = false))
    }

    @Test
    fun theRankCountsFromOneInTheSelectedTabAndIsZeroWhenAbsent() {
        assertEquals(6, TrendRankingTabState(tabs, 0).getRanking(seven[5]))
        assertEquals(0, TrendRankingTabState(tabs, 1).getRanking(seven[5]))
    }
}
