/*
 * Turns the revisit place list into display rows, one place per row in portrait and two in
 * landscape, with the expand flag widening the cut.
 */
package app.trend.state

import app.search2.TrendPoi
import kotlinx.collections.immutable.ImmutableList

/**
 * 재방문 많은 맛집 상태
 */

data class TrendRevisitState(
    val poiList: ImmutableList<TrendPoi>, val isExpanded: Boolean=false
) {
    companion object {
        /**
         *  로그 태그
         */
        const val LOG = "재방문 많은 진짜 맛집"
    }

    fun getVisibleItems(isPortrait: Boolean): List<List<TrendPoi?>> {
        // Collapsed keeps 3 (portrait) or 4 (landscape) places; expanded keeps 20, so 25 places in
        // landscape give 10 rows.
        val size = if (isPortrait) {
            if (!isExpanded) 3 else 20
        } else {
            if (!isExpanded) 4 else 20
        }

        return if (isPortrait) {
            poiList.take(size).chunked(1)
        } else {
            poiList.take(size).chunked(2)
        }
    }

    fun showBtnMore(isPortrait: Boolean): Boolean {
        // Shown only while collapsed and there are more places than the collapsed cut.
        return if (isPortrait) {
            !isExpanded && poiList.size > 3
        } else {
            !isExpanded && poiList.size > 4
        }
    }

}
