/*
 * Pairs a nullable place with three index values and a log string.
 */
package app.trend.state

import app.search2.TrendPoi

data class TrendTopPoiState(
    val trendPoi: TrendPoi?,
    val savedIndex:Int,
    val accumulatedIndex:Int,
    val revisitIndex:Int,
    val log:String
)
