/*
 * Adapts updateStationBookmark into a two-argument function value that takes a station id and a
 * bookmark flag and forwards both unchanged.
 */
package app.electro.search

@Suppress("ktlint:standard:function-naming")
private class StationBookmarkUpdateReference(
    private val receiver: SearchViewModel,
) : (Int, Boolean) -> Unit {
    override fun invoke(
        stationId: Int,
        isBookmarked: Boolean,
    ) {
        receiver.updateStationBookmark(stationId, isBookmarked)
    }
}
