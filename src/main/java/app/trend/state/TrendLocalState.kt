/*
 * Holds a flat list of places and an expanded flag, and derives the visible rows and whether a
 * more button appears from them. Collapsed, portrait shows 3 places one per row and landscape
 * shows 4 in pairs; expanded shows up to 20. The button appears only while collapsed with more
 * places than that.
 */
package app.trend.state

import androidx.compose.runtime.Immutable
import app.search2.TrendPoi
import kotlinx.collections.immutable.ImmutableList

/**
 * 화면 세로일 경우 3개의 장소가 노출되고
 *
 * 가로일 경우 4개의 장소가 노출됩니다.
 * */
@Immutable
data class TrendLocalState (
    val poiList: ImmutableList<TrendPoi>,
    val isExpanded: Boolean = false,
) {
    fun getVisibleItems(isPortrait: Boolean): List<List<TrendPoi>> {
        val maxCount = 20
        return if (isPortrait) {
            poiList
                .take(if (!isExpanded) 3 else maxCount)
                .chunked(1)
        } else {
            poiList
                .take(if (!isExpanded) 4 else maxCount)
                .chunked(2)
        }
    }

    fun showBtnMore(isPortrait: Boolean): Boolean {
        return if (isPortrait) {
            !isExpanded && poiList.size > 3
        } else {
            !isExpanded && poiList.size > 4
        }
    }

    companion object {
        const val LOG = "숨은 로컬 맛집"
    }
}
