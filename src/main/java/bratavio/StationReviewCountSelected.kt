/*
 * Adapts a click into a call that passes the review's station id, station name and review count,
 * read when the click happens.
 */
package bratavio

import app.domain.CompositePoiBrataVio

internal class StationReviewCountSelected(
    private val onClick: (Int, String, Int) -> Unit,
    private val review: CompositePoiBrataVio
) : () -> Unit {
    override fun invoke() {
        onClick(
            review.stationId,
            review.stationName,
            review.reviewSummary.reviewCount
        )
    }
}
