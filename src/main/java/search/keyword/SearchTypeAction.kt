/*
 * Ignores its Boolean and asks the fragment to save the place as home or work, passing along a
 * history-tracking action for the same kind.
 */
package search.keyword

import app.destination.repository.UserPlaceFinder
import app.place.PlaceInfo

internal class SearchTypeAction(
    val fragment: SearchByKeywordFragment,
    val placeKind: UserPlaceFinder.PlaceKind,
    val place: PlaceInfo
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) =
        fragment.addHomeOrWork(placeKind, place, TrackSearchHistoryAction(placeKind, fragment))
}
