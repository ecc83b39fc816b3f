package app.search2.tab

import kotlinx.collections.immutable.ImmutableList

/**
 * One tab of a ranking: its title and the entries it lists.
 */
data class CategoryTab<T>(
    val title: String,
    val poiList: ImmutableList<T>,
)
