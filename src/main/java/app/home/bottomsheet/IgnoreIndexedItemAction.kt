/*
 * Singleton callback for an index and a destination that ignores both arguments.
 */
package app.home.bottomsheet

import app.place.RecentDestination

internal object IgnoreIndexedItemAction : (Int, RecentDestination) -> Unit {
    override fun invoke(p1: Int, p2: RecentDestination) = Unit
}
