package bratavio

import app.domain.CompositePoiBrataVio

private class StationReviewCountSelected(
    private val onClick: (Int, String, Int) -> Unit,
    private val review: CompositePoiBrataVio
) {
    /**
     * Station id, name and review count are read at click time, not when built.
     */
    operator fun invoke() {
        onClick(
            review.stationId,
            review.stationName,
            review.reviewSummary.reviewCount
        )
    }
}
