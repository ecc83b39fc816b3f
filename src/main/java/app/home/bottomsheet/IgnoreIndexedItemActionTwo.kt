/*
 * Do-nothing handler that takes an item index and its RecentDestination.
 */
package app.home.bottomsheet

import app.place.RecentDestination

internal object IgnoreIndexedItemActionTwo : (Int, RecentDestination) -> Unit {
    override fun invoke(p1: Int, p2: RecentDestination) = Unit
}
