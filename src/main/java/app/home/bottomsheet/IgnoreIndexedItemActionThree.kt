/*
 * Callback for an index and a destination that does nothing, usable wherever a handler is
 * required.
 */
package app.home.bottomsheet

import app.place.RecentDestination

internal object IgnoreIndexedItemActionThree : (Int, RecentDestination) -> Unit {
    override fun invoke(p1: Int, p2: RecentDestination) = Unit
}
