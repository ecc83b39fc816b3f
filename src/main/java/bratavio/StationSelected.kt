package bratavio

import app.domain.CompositePoiBrataVio

private class StationSelected(
    private val onClick: (Int, String) -> Unit,
    private val review: CompositePoiBrataVio
) {
    /**
     * Station id and name are read at click time, so later changes are seen.
     */
    operator fun invoke() {
        onClick(review.stationId, review.stationName)
    }
}
