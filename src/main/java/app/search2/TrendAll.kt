package app.search2

import kotlinx.collections.immutable.ImmutableList

/**
 * Every trend list around one point, for the radius searched.
 */
data class TrendAll(
    val radius: Int,
    val lastUpdateTime: String?,
    val accumulated: ImmutableList<TrendPoi>,
    val popular: ImmutableList<TrendPoi>,
    val local: ImmutableList<TrendPoi>,
    val saved: ImmutableList<TrendPoi>,
    val revisit: ImmutableList<TrendPoi>,
    val longDistance: ImmutableList<TrendPoi>,
    val surge: ImmutableList<TrendPoi>,
) {
    /** True when none of the lists holds a place. */
    fun isEmpty(): Boolean = accumulated.isEmpty() && popular.isEmpty() && local.isEmpty() &&
        saved.isEmpty() && revisit.isEmpty() && longDistance.isEmpty() && surge.isEmpty()
}
