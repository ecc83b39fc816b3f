/*
 * Holds the rising places with a date string and shows at most the first five.
 */
package app.trend.state

import app.search2.TrendPoi
import kotlinx.collections.immutable.ImmutableList

/**
 * 인기 전국 급상승 상태
 */
data class TrendSurgeState(
    val poiList: ImmutableList<TrendPoi>, val date: String
) {
    companion object {
        /**
         *  로그 태그
         */
        const val LOG = "전국 급상승"
    }

    fun getVisibleItems(isPortrait: Boolean): List<List<TrendPoi?>> {
        // Landscape pairs places, so five places make three rows, the last with one.
        return if (isPortrait) {
            poiList.take(5).chunked(1)
        } else {
            poiList.take(5).chunked(2)
        }
    }
}
