/*
 * Logs a search-history event through the fragment's tracker, tagged home or work according to the
 * place kind.
 */
package search.keyword

import app.destination.repository.UserPlaceFinder

internal class TrackSearchHistoryAction(
    private val placeKind: UserPlaceFinder.PlaceKind,
    private val fragment: SearchByKeywordFragment,
) : () -> Unit {
    override fun invoke() {
        // This when is used as a value and has no else branch, so a new PlaceKind value will not
        // compile until it maps to an id.
        val id = when (placeKind) {
            UserPlaceFinder.PlaceKind.HOME -> "home"
            UserPlaceFinder.PlaceKind.WORK -> "work"
        }
        fragment.tracker.trackEventMeta(
            "공통_검색이력",
            "공통_검색이력_집회사불러오기",
            mapOf("id" to id),
        )
    }
}
